/*
 * Builds or recycles the grid cell for one panel item. Items of the first checked type bind their
 * own view. Every other item reuses convertView unless it is missing or was last bound to that
 * first type. The default container is shown, with the icon and title set and a click that marks
 * business items read before reporting and launching. The new badge is then set to match the
 * item's read state.
 */
package panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.R;
import com.selrorix.ui.panel.view.TaoBaoContainer;

public class PanelItemViews {
	private static Logger logger = LoggerFactory
			.getLogger(PanelItemViews.class);

	public static View getView(final Context context, final PanelItem item,
			View convertView, int position) {
		if (item instanceof TaoBaoPanelItem) {
			final TaoBaoPanelItem taobaoItem = (TaoBaoPanelItem) item;
			// The passed convertView is not used here; the item supplies its own view for this
			// position.
			convertView = taobaoItem.bindView(position);
		} else {
			// Taobao items use their own layout, so their views cannot be reused here
			if (convertView == null || convertView.getTag() instanceof TaoBaoPanelItem) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.control_panel_shop_item, null);
			}
			final TaoBaoContainer rlayoutContainer = (TaoBaoContainer) convertView
					.findViewById(R.id.rlayout);
			final ViewGroup defaultViewContainer = (ViewGroup) convertView
					.findViewById(R.id.default_item);
			// The layout holds both containers, and only the default one is shown on this path.
			rlayoutContainer.setVisibility(View.GONE);
			defaultViewContainer.setVisibility(View.VISIBLE);

			// The tag records which item last bound this view, so the recycle check above can
			// reject views bound to the other kind.
			convertView.setTag(item);
			// These two types show their icon as it is, while every other item's icon goes through
			// the mask. The click handling is identical in both branches.
			if (item instanceof AddAppPanelItem || item instanceof FolderItem) {
				final ImageView icon = (ImageView) convertView
						.findViewById(R.id.imageview);
				final TextView title = (TextView) convertView
						.findViewById(R.id.textview);
				icon.setImageDrawable(item.getIcon());
				title.setText(item.getTitle());

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(final View clickView) {
						// The badge is hidden at click time so the cell updates at once, before
						// any rebind.
						if (item instanceof PanelBusinessItem) {
							((ImageView) clickView
									.findViewById(R.id.newtip_iv))
									.setVisibility(View.GONE);
							final PanelBusinessItem businessItem = (PanelBusinessItem) item;
							businessItem.markRead();
						}
						// report runs before launch, so the click is committed even when launching
						// fails.
						item.report();
						item.launch();
					}
				});
			} else {
				final ImageView icon = (ImageView) convertView
						.findViewById(R.id.imageview);
				final TextView title = (TextView) convertView
						.findViewById(R.id.textview);
				icon.setImageDrawable(IconMasker.applyMask(item.getIcon()));
				title.setText(item.getTitle());

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(final View clickView) {
						if (item instanceof PanelBusinessItem) {
							((ImageView) clickView
									.findViewById(R.id.newtip_iv))
									.setVisibility(View.GONE);
							final PanelBusinessItem businessItem = (PanelBusinessItem) item;
							businessItem.markRead();
						}
						item.report();
						item.launch();
					}
				});
			}

			// Only unread business items show the "new" badge
			boolean bNewTip = false;
			do {
				if (!(item instanceof PanelBusinessItem)) {
					break;
				}
				final PanelBusinessItem businessItem = (PanelBusinessItem) item;
				if (businessItem.isReaded()) {
					break;
				}
				bNewTip = true;
			} while (false);

			// Both states are set explicitly because a recycled view may still show the badge from
			// its previous item.
			if (bNewTip) {
				((ImageView) defaultViewContainer.findViewById(R.id.newtip_iv))
						.setVisibility(View.VISIBLE);
			} else {
				((ImageView) defaultViewContainer.findViewById(R.id.newtip_iv))
						.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
