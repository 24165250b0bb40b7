/*
 * Shrinks a notification row's layout height toward zero while keeping its icon, title, content
 * and time hidden, and on the last frame makes the row GONE. The row's tag must be an
 * InformListAdapter.ViewHolder or the cast fails.
 */
package panel;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.selrorix.ui.panel.adapter.InformListAdapter;

final class CollapseAnimation extends Animation {
	private final View view;
	private final int height;
	final InformPanelView panel;

	CollapseAnimation(InformPanelView informPanelView, View view, int height) {
		this.panel = informPanelView;
		this.view = view;
		this.height = height;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		// The final frame sets no height; it only hides the row and leaves the last shrunk height
		// in place.
		if (interpolatedTime == 1.0f) {
			this.view.setVisibility(View.GONE);
			return;
		}
		InformListAdapter.ViewHolder tag = (InformListAdapter.ViewHolder) this.view.getTag();
		tag.getIconView().setVisibility(View.GONE);
		tag.getTitleView().setVisibility(View.GONE);
		tag.getContentView().setVisibility(View.GONE);
		tag.getTimeView().setVisibility(View.GONE);
		// Height falls linearly with progress. For a 120 px row at time 0.25 it is 120 - 30 = 90.
		this.view.getLayoutParams().height = this.height
				- ((int) (((float) this.height) * interpolatedTime));
		this.view.requestLayout();
	}

	@Override
	public final boolean willChangeBounds() {
		return true;
	}
}
