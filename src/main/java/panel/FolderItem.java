/*
 * Panel folder built from a LocalDataItem that has child items. setPanelData turns each child into
 * a business item, and setIcon composes up to four child icons into one folder icon. launch fills
 * the FolderView's grid with those children, fades it in, hides the curl page and logs the click.
 * launch does nothing until setFolderView has been called, and it takes its children from the most
 * recent setPanelData.
 */
package panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrovel.common.data.simple.local.LocalDataItem;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.BitmapUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.selrorix.R;
import com.selrorix.plugin.module.ModuleManager;
import com.selrorix.ui.panel.adapter.FolderAppAdapter;

import java.util.ArrayList;
import java.util.List;

public class FolderItem extends PanelBusinessItem {

    private static Logger logger = LoggerFactory.getLogger(FolderItem.class);
    private FolderView folderView;
    private FolderAppAdapter adapter;
    private List<PanelItem> children;

    public FolderItem(final Context context) {
        super(context);
    }

    @Override
    public final String getKey() {
        return super.getKey();
    }

    @Override
    public final void launch() {
        // With no folder view set, a click on the folder has no effect at all, not even the usage
        // log.
        if (this.folderView != null) {
            logger.warn("onClick:{}", this.getTitle());
            ModuleProviders.getCurlPageProvider().setVisible(false);
            View rootLayout = this.folderView.getContentView();
            GridView gridView = (GridView) rootLayout.findViewById(R.id.folder_list_gallery);
            TextView name = (TextView) rootLayout.findViewById(R.id.folder_name);
            // The adapter is built on the first launch after the children are set; later launches
            // reuse it and only ask it to refresh.
            if (this.adapter == null) {
                this.adapter = new FolderAppAdapter(this.getContext(), this.children);
            } else {
                this.adapter.notifyDataSetChanged();
            }
            gridView.setAdapter(this.adapter);
            // The fade starts at alpha 0 before the view is made visible, so the folder appears
            // from transparent over 250 ms.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(rootLayout, "alpha", new float[]{0.0F, 1.0F});
            fadeIn.setDuration(250L);
            fadeIn.start();
            rootLayout.setVisibility(View.VISIBLE);
            name.setText(this.getTitle());
            IUaMap map = UaTracker.createUaMap();
            map.append("id", this.getData().getId());
            UaTracker.log(UaEvent.panel_folder_business_click, map);
        }
    }

    public final void setFolderView(final FolderView folderView) {
        this.folderView = folderView;
    }

    @Override
    public final void setPanelData(final LocalDataItem data) {
        logger.warn("setPanelData");
        // The base method calls setIcon(data), which dispatches to the override below and builds
        // the composite icon, and then sets the title and category.
        super.setPanelData(data);
        List<PanelItem> children = new ArrayList<PanelItem>();

        for (LocalDataItem e : data.getChildItems()) {
            PanelBusinessItem item;
            // Children whose category starts with this prefix take their item from AppPanelManager
            // when the module checked below is enabled. Other children, and these same children
            // while that module is disabled, get a new plain business item.
            if (e.getCategory().startsWith("sdk-taobao")) {
                if (ModuleManager.getAlimamaModule().isEnable()) {
                    item = AppPanelManager.getInstance().getTaobaoItem();
                } else {
                    item = new PanelBusinessItem(this.getContext());
                }
            } else {
                item = new PanelBusinessItem(this.getContext());
            }
            // Each child's own setPanelData loads its icon file, title and category.
            item.setPanelData(e);
            children.add(item);
        }
        this.children = children;
        // The next launch builds its adapter on these children.
        this.adapter = null;
    }

    @Override
    public final void setIcon(final LocalDataItem data) {
        logger.warn("setIcon");
        // Composes onto the folder background bitmap. A child whose icon cannot be loaded is
        // skipped without using a slot, so later children still fill slots 0 to 3 in order.
        List<LocalDataItem> children = data.getChildItems();
        logger.warn("createIcon size:{}", Integer.valueOf(children.size()));
        Bitmap background = BitmapFactory.decodeResource(ModuleProviders.getContext().getResources(), R.drawable.icon_folder_bg);
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        canvas.drawBitmap(background, 0, 0, paint);
        int slot = 0;

        // Draw up to four child icons in a 2x2 grid on the folder background
        for (int index = 0; index < children.size() && slot < 4; ++index) {
            LocalDataItem item = children.get(index);
            // loadIconDrawable returns null when the icon file cannot be decoded; applyMask passes
            // that null through, and the check below skips it.
            Drawable drawable = IconMasker.applyMask(loadIconDrawable(item));
            if (drawable != null) {
                // Each icon is scaled to 4/11 of the background width; for a 110-pixel background
                // that is 40 pixels square.
                Bitmap scaled = BitmapUtils.resizeBitmap(((BitmapDrawable) drawable).getBitmap(), background.getWidth() * 4 / 11, background.getWidth() * 4 / 11);
                int x = 0;
                int y = 0;

                // Slots use a 1/11 margin and a 6/11 second column or row. With width 110, the
                // slots are at (10,10), (60,10), (10,60) and (60,60), leaving 10 pixels between
                // icons. The y offsets also come from the width, so the layout expects a square
                // background.
                switch (slot) {
                    case 0:
                        y = background.getWidth() / 11;
                        x = y;
                        break;
                    case 1:
                        y = background.getWidth() / 11;
                        x = background.getWidth() * 6 / 11;
                        break;
                    case 2:
                        x = background.getWidth() / 11;
                        y = background.getWidth() * 6 / 11;
                        break;
                    case 3:
                        y = background.getWidth() * 6 / 11;
                        x = y;
                        break;
                }
                logger.warn("i:{} x:{} y:{}", Integer.valueOf(index), Integer.valueOf(x), Integer.valueOf(y));
                canvas.drawBitmap(scaled, x, y, paint);
                // The scaled copy is released once drawn; the composite bitmap already holds its
                // pixels.
                scaled.recycle();
                ++slot;
            }
        }
        // The decoded background is only a drawing source and is released after composition; the
        // result bitmap stays alive inside the returned drawable.
        background.recycle();
        super.setIcon(new BitmapDrawable(result));
    }
}
