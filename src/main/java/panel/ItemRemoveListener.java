package panel;

import android.view.View;
import android.view.animation.Animation;

import com.selrorix.ui.panel.adapter.InformListAdapter;

/**
 * Once a row's collapse ends, removes the entry at its panelList index and resets the row's
 * holder. When the list becomes empty it also hides the delete bar.
 */
final class ItemRemoveListener implements Animation.AnimationListener {
    private final View view;
    final InformPanelView    panel;
    private final int    position;

    ItemRemoveListener(InformPanelView informPanelView, int position, View view) {
        this.panel = informPanelView;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.panel.panelList.remove(this.position);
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
