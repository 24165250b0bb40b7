/*
 * Panel item backed by a LocalDataItem. setPanelData copies its icon file, name and category into
 * the base item and keeps the data for launching, reporting and the read, edit and show flags.
 * launch dispatches on the data's type: it can open an app, the in-app web page or an external
 * browser, and it logs each click with the data id. The category string doubles as the page URL.
 * Read state lives in the push history.
 */
package panel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.fenrovel.common.data.simple.local.LocalDataItem;
import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.IntentUtil;
import com.selrorix.R;
import com.selrorix.cashslide.util.WebActivity;
import com.selrorix.plugin.module.ModuleManager;

public class PanelBusinessItem extends PanelItem {

    private static Logger logger = LoggerFactory.getLogger(PanelBusinessItem.class);
    /**
     * Null until setPanelData is called. launch, getKey and the status methods read it directly,
     * while report checks for null first.
     */
    private LocalDataItem item;
    /**
     * Display order, set through setOrder; it starts at 0.
     */
    private int position;

    public PanelBusinessItem(final Context context) {
        super(context);
    }

    public void setPanelData(final LocalDataItem data) {
        logger.warn("setPanelData data:{} class:{}", data.getCategory(), this.getClass().getName());
        this.item = data;
        // Subclasses can override setIcon(LocalDataItem), as FolderItem does, so this call
        // produces their icon, not the plain file icon.
        this.setIcon(data);
        this.setTitle(data.getName());
        this.setCategory(data.getCategory());
    }

    public void setIcon(final LocalDataItem data) {
        this.setIcon(loadIconDrawable(data));
    }

    protected static Drawable loadIconDrawable(final LocalDataItem data) {
        // Decodes the icon file at the download item's save path; createFromPath returns null when
        // the file is missing or cannot be decoded.
        return Drawable.createFromPath(FileUtil.getSavePath(data.getDownloadItem().getPath()));
    }

    public final LocalDataItem getData() {
        return this.item;
    }

    @Override
    public void launch() {
        String url = this.getCategory();
        String title = this.getTitle();

        logger.info("openWebViewActivity url =" + url + this);
        String type = item.getType();

        // The type comparisons put the constant first, so a null type matches no branch and falls
        // through to the final failure case.
        if ("app".equals(type)) {
            this.reportClick(UaEvent.panel_icon_business_click);
            // Fall back to the web page when the app cannot be started
            if (!AppLauncher.launchApp(this.getContext(), item.getPackageName())) {
                this.openWebView(url, title);
            }
        } else if ("web".equals(type)) {
            this.reportClick(UaEvent.panel_icon_business_click);
            this.openWebView(url, title);
        } else if ("sdk:taobao".equals(type)) {
            this.reportClick(UaEvent.panel_icon_business_click_failed);
            Toast.makeText(this.getContext(), R.string.dont_support_this_feature, Toast.LENGTH_SHORT).show();
        } else if ("external_web".equals(type)) {
            this.reportClick(UaEvent.panel_icon_business_click);
            // The URL opens in whatever activity handles ACTION_VIEW, with about:blank used for a
            // null category. A failed start shows a toast instead of propagating the exception.
            url = url == null ? "about:blank" : url;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                IntentUtil.startActivity(intent);
            } catch (Exception e) {
                logger.verbose("openExternalWebActivity exception={}", e);
                Toast.makeText(this.getContext(), R.string.dont_support_this_feature, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other type, including null, is logged as a failed click.
            this.reportClick(UaEvent.panel_icon_business_click_failed);
            Toast.makeText(this.getContext(), R.string.panel_dont_support_this_feature, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void report() {
        // Commits the data id together with the operation string; before setPanelData it does
        // nothing.
        if (this.item != null)
            this.commitOperate(this.item.getId(), this.getOperation());
    }

    private void reportClick(final UaEvent event) {
        IUaMap map = UaTracker.createUaMap();
        map.append("id", this.item.getId());
        UaTracker.log(event, map);
    }

    /**
     * NEW_TASK with CLEAR_TASK starts WebActivity in a fresh task. A null IMEI or MAC is replaced
     * by an empty string; the other values are inserted as returned.
     */
    private void openWebView(final String url, final String title) {
        final String pageUrl = url == null ? "about:blank" : url;
        Intent intent = new Intent(this.getContext(), WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String imei = ModuleProviders.getStatusProvider().getImei();
        String mac = ModuleProviders.getStatusProvider().getMacAddress();
        String model = Build.MODEL;
        String brand = Build.BRAND;
        // Substitute the device placeholders in the URL
        String deviceUrl = pageUrl.replace("selrorix_imei", imei == null ? "" : imei).replace("selrorix_mac", mac == null ? "" : mac).replace("selrorix_tp", model).replace("selrorix_brd", brand);
        logger.warn("addPrameter name= " + this.item.getName() + ", url=  " + deviceUrl);
        // For example "?t=selrorix_tp" becomes "?t=" plus Build.MODEL.
        intent.putExtra("url", deviceUrl);
        intent.putExtra("title", title);
        this.getContext().startActivity(intent);
        // The transition is applied to the lock screen's current activity, using the notification
        // factory's enter and exit animations.
        ModuleProviders.getLockscreenProvider().getLockEvent().getActivity().overridePendingTransition(ModuleManager.getNotificationFactory().getEnterAnimation(), ModuleManager
                .getNotificationFactory().getExitAnimation());
    }

    public final void markRead() {
        logger.warn("setReadMark data:{}", Integer.valueOf(this.item.hashCode()));
        // The id is marked read in the push history first, and the item is then reloaded by id so
        // that isReaded sees the stored flag.
        ModuleProviders.getNotificationProvider().getPushHistory().markRead(this.getContext(), this.item.getId());
        this.item = ModuleProviders.getNotificationProvider().getPushHistory().findById(this.getContext(), this.item.getId());
    }

    public final boolean isReaded() {
        logger.warn("getIsReaded data:{} isReaded:{}", Integer.valueOf(this.item.hashCode()), Boolean.valueOf(this.item.isRead()));
        return this.item.isRead();
    }

    /**
     * Only the exact string "1" counts as editable; null or any other value gives false, and a
     * null value is also logged.
     */
    public final boolean isEdit() {
        boolean result = false;
        String editStatus = this.item.getEditStatus();
        if (editStatus == null) {
            logger.info("getIsEdit editStatus=null,name={}", this.item.getName());
            return result;
        } else if ("1".equals(editStatus)) {
            result = true;
            return result;
        } else {
            return result;
        }
    }

    /**
     * Uses the same rule as isEdit, applied to the show status.
     */
    public final boolean isShow() {
        boolean result = false;
        String showStatus = this.item.getShowStatus();
        if (showStatus == null) {
            logger.info("getIsShow showStatus=null,name={}", this.item.getName());
            return result;
        } else if ("1".equals(showStatus)) {
            result = true;
            return result;
        } else {
            return result;
        }
    }

    @Override
    public String getKey() {
        // Keyed by the data id, not by the operation string that AppItem uses.
        return this.item.getId();
    }

    @Override
    public final void setOrder(final int position) {
        this.position = position;
    }

    @Override
    public final int getOrder() {
        return this.position;
    }
}
