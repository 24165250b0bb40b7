package panel;

import android.view.View;
import android.view.animation.Animation;

import com.fenrovel.common.data.simple.local.NotificationData;
import com.selrorix.ui.panel.adapter.InformListAdapter;

/**
 * Once a row's collapse ends, removes its entry from panelList, wherever it stands by then, and
 * resets the row's holder. When the list becomes empty it also hides the delete bar.
 */
final class ItemRemoveListener implements Animation.AnimationListener {
    private final View view;
    final InformPanelView    panel;
    private final NotificationData item;

    ItemRemoveListener(InformPanelView informPanelView, NotificationData item, View view) {
        this.panel = informPanelView;
        this.item = item;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.panel.panelList.remove(this.item);
        // The animation is done with the row: it must not hide it again on a later frame, after
        // the row shows another notification.
        this.view.clearAnimation();
        ((InformListAdapter.ViewHolder) this.view.getTag()).resetView();
        this.panel.adapter.notifyDataSetChanged();
        if (this.panel.panelList.size() == 0) {
            this.panel.deleteLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
