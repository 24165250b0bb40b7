/*
 * Holds the panel selection in a lazily created singleton over three lists. dataItems are built
 * from push-history records, localApps from launchable installed non-system apps that no record
 * covers, and panelItems are fresh copies of both (folders excluded) that the edit page toggles by
 * position. Active flags move between the lists by matching getKey: the loads copy active edit
 * copies onto new sources, the two sync methods copy one way or the other, and saveSelection and
 * restoreSelection store and reapply active keys as one comma-separated preference. Capacity is 14
 * entries minus the folders counted by the last loadDataList.
 */
package panel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.fenrovel.common.data.simple.local.PanelData;
import com.fenrovel.component.perference.UserSelectAppPreference;
import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.plugin.module.ModuleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppPanelManager {

    private static Logger log = LoggerFactory.getLogger(AppPanelManager.class);

    private static AppPanelManager instance = null;
    /**
     * Source items from the push history, folders included; replaced by every loadDataList.
     */
    private List<PanelItem> dataItems = new ArrayList<PanelItem>();
    private TaoBaoPanelItem taobaoItem = null;
    /**
     * Installed apps with a main activity, without system apps and without packages that a
     * dataItems record already has.
     */
    private List<PanelItem> localApps = new ArrayList<PanelItem>();
    /**
     * Edit-page copies of dataItems (folders skipped) and localApps, built by reloadAll; list
     * positions from the editor index into it.
     */
    private List<PanelItem> panelItems = new ArrayList<PanelItem>();
    /**
     * Both comparators are applied in turn by reloadAll, which shows how the two sorts combine.
     */
    private Comparator<PanelItem> ascendingComparator = new AscendingComparator(this);

    private Comparator<PanelItem> descendingComparator = new DescendingComparator(this);
    /**
     * Folder records seen by the last loadDataList, unavailable ones included; each takes one of
     * the 14 slots.
     */
    private int directoryCount;

    /**
     * Synchronized, so a worker thread and the main thread cannot each build a separate instance.
     */
    public static synchronized AppPanelManager getInstance() {
        if (instance == null) {
            instance = new AppPanelManager();
        }
        return instance;
    }

    private AppPanelManager() {

    }

    /**
     * Rebuilds dataItems from the push history. A record with children becomes a folder, a
     * category with the special prefix reuses the cached item (or is dropped while that module is
     * disabled), and anything else becomes a plain business item. Order numbers follow the
     * records; for records A, dropped B and C they are 0 and 1. Unavailable items are left out but
     * still use up an order number.
     */
    public final void loadDataList(){
        log.info("initDataListAndIconMap");
        dataItems.clear();
        List<PanelData> datas = ModuleProviders.getNotificationProvider().getPushHistory().getAll(ModuleProviders.getContext());
        directoryCount = 0;
        if (datas != null) {
            int order = 0;
            for (PanelData data : datas) {
                log.info("initDataListAndIconMap url =" + data.getCategory());
                PanelBusinessItem item = null;
                if (data.hasChildren()) {
                    log.info("data is Directory");
                    item = new FolderItem(ModuleProviders.getContext());
                    directoryCount++;
                } else if (data.getCategory().startsWith("sdk-taobao")) {
                    log.info("data is taobao");
                    if (!ModuleManager.getAlimamaModule().isEnable()) {
                        continue;
                    }
                    item = getTaobaoItem();
                    // The cached item is reused across loads and may still be active from before,
                    // so it starts inactive.
                    item.setActive(false);
                } else {
                    log.info("data is app");
                    item = new PanelBusinessItem(ModuleProviders.getContext());
                }
                item.setPanelData(data);
                // The preference defaults to isShow, so a shown item starts active unless false
                // was stored under its key, as the editor does when the item is removed.
                if (item.isShow() && UserSelectAppPreference.getInstance().getBoolean(item.getKey(), item.isShow())) {
                    item.setActive(true);
                }
                item.setOrder(order ++);
                if (item.isAvailable()) {
                    dataItems.add(item);
                }
                // The operation is the category here. reloadAll copies it, so an edit copy of such
                // an item matches a recent task in refreshRecentApps only when its category equals
                // a package name.
                item.setOperation(item.getCategory());
            }
        } else {
            log.info("initDataListAndIconMap is null");
        }
        // Carries selections from the edit page onto the fresh items: any active edit copy
        // activates every data item with the same key.
        PanelItem[] array = panelItems.toArray(new PanelItem[0]);
        PanelItem[] dataArray = dataItems.toArray(new PanelItem[0]);
        for (PanelItem pa : array) {
            if (pa.isActive()) {
                for (PanelItem da : dataArray) {
                    if (da.getKey().equals(pa.getKey())) {
                        da.setActive(true);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds localApps from the installed packages, walking the list from its end. A package is
     * kept only if it has application info, no system flag, an icon and a label, a main activity,
     * and no dataItems record with the same package name. An exception while loading one package
     * skips just that package.
     */
    public final void loadLocalApps(){
        log.info("updateLocalAppPanelList[begin]");
        Context context = ModuleProviders.getContext();
        localApps.clear();
        PackageManager pManager = context.getPackageManager();
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        for (int i = paklist.size() - 1; i >= 0; --i) {
            PackageInfo pak = paklist.get(i);
            // 过滤掉系统app
            ApplicationInfo info = pak.applicationInfo;
            if (info == null || (info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                continue;
            }
            try {
                // 过滤掉没有getIcon 与label
                Drawable icon = info.loadIcon(pManager);
                String label = info.loadLabel(pManager).toString();
                if (icon == null || label == null) {
                    continue;
                }
                // 过滤掉无法跳转的
                if (!AppLauncher.hasMainActivity(context, info.packageName)) {
                    continue;
                }
                log.info("updateLocalAppPanelList label={},pkgName={}", label, info.packageName);
                boolean skip = false;
                String pkgName = info.packageName;
                for (PanelItem di : dataItems) {
                    // Every dataItems entry is created in loadDataList as a PanelBusinessItem or
                    // one of its subclasses, so the cast holds.
                    PanelBusinessItem item = (PanelBusinessItem) di;
                    if (pkgName.equals(item.getData().getPackageName())) {
                        skip = true;
                        break;
                    }
                }
                if (!skip) {
                    AppItem appData = new AppItem(context);
                    appData.setAppInfo(info);
                    appData.setTitle(label);
                    // The package name becomes the operation, which refreshRecentApps compares
                    // with the packages of recent tasks.
                    appData.setOperation(info.packageName);
                    localApps.add(appData);
                } else {
                    log.info("updateLocalAppPanelList[check same PkgName ][pkgName={}]", info.packageName);
                }
            } catch (Exception e) {
                log.verbose(e);
            }
        }
        // Same carry-over of edit-page selections as at the end of loadDataList, here onto the new
        // local apps.
        PanelItem[] array = panelItems.toArray(new PanelItem[0]);
        PanelItem[] localArray = localApps.toArray(new PanelItem[0]);
        for (PanelItem pa : array) {
            if (pa.isActive()) {
                for (PanelItem da : localArray) {
                    if (da.getKey().equals(pa.getKey())) {
                        da.setActive(true);
                    }
                }
            }
        }
        log.info("updateLocalAppPanelList[end]");
    }

    /**
     * Stores the keys of the active edit copies, not those of the sources, so what gets saved is
     * the edit page's state.
     */
    public final void saveSelection() {
        List<String> list = new ArrayList<>();
        for (PanelItem item : panelItems) {
            if (item.isActive()) {
                list.add(item.getKey());
            }
        }
        saveSelectedPackages(list);
    }

    /**
     * Puts a comma after every key, so [a, b] becomes "a,b,". An empty list stores an empty string
     * and null stores nothing; restoreSelection drops empty pieces on reading.
     */
    private static void saveSelectedPackages(List<String> result) {
        if (result != null) {
            if (result.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (String pkg : result) {
                    builder.append(pkg).append(",");
                }
                String strpkg = builder.toString();
                UserSelectAppPreference.getInstance().setUserApp(strpkg);
            } else {
                UserSelectAppPreference.getInstance().setUserApp("");
            }
        }
    }

    /**
     * Runs only while the first-use flag is set. Up to 20 recent tasks are resolved to activities.
     * For each, the first edit copy whose operation equals the package is activated, and the first
     * still-inactive local app with that package is activated and counted. The loop ends after 5
     * counted local apps, at capacity, or when the tasks run out.
     */
    public final void refreshRecentApps() {
        log.warn("updateRecentList");
        if (UserSelectAppPreference.getInstance().isFirstApp()) {
            PackageManager pm = ModuleProviders.getContext().getPackageManager();
            ActivityManager am = (ActivityManager) ModuleProviders.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> appTaskList = am.getRecentTasks(20, 0);
            int count = 0;
            // preselect up to 5 recently used apps on first use
            for (int i = 0; i < appTaskList.size() && !isSelectionFull() && count < 5; ++i) {
                ActivityManager.RecentTaskInfo recentInfo = appTaskList.get(i);
                Intent intent = recentInfo.baseIntent;
                ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    log.warn("recentTaskInfo " + resolveInfo.activityInfo.loadLabel(pm));
                    for (PanelItem item : panelItems.toArray(new PanelItem[0])) {
                        if (item.getOperation() != null && item.getOperation().equals(resolveInfo.activityInfo.packageName)) {
                            item.setActive(true);
                            break;
                        }
                    }
                    for (PanelItem item : localApps.toArray(new PanelItem[0])) {
                        if (item.getOperation() != null && item.getOperation().equals(resolveInfo.activityInfo.packageName) && !item.isActive()) {
                            item.setActive(true);
                            count++;
                            break;
                        }
                    }
                }
            }
            // The result is stored before the flag is cleared, so this preselection happens once
            // and survives the next restoreSelection.
            saveSelection();
            UserSelectAppPreference.getInstance().clearFirstApp();
        }
    }

    /**
     * Pushes the selection from the edit copies to the sources, only ever setting flags; nothing
     * already active is cleared. Each active copy activates the data items with its key. Every
     * folder in dataItems is activated as soon as any copy is active. Local apps are searched only
     * when no data item matched.
     */
    public final void syncSelectionToSources() {
        for (PanelItem item : panelItems) {
            if (item.isActive()) {
                boolean result = false;
                for (PanelItem pa : dataItems) {
                    if (pa.getKey().equals(item.getKey())) {
                        pa.setActive(true);
                        result = true;
                    } else if (pa instanceof FolderItem){
                        pa.setActive(true);
                    }
                }
                if (!result) {
                    for (PanelItem pa : localApps) {
                        if (pa.getKey().equals(item.getKey())) {
                            pa.setActive(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Throws away edit-page changes: every copy is cleared, then copies sharing a key with an
     * active data item or local app are set active again. Capacity is not checked here.
     */
    public final void syncSelectionFromSources() {
        for (PanelItem item : panelItems) {
            item.setActive(false);
        }
        for (PanelItem item : dataItems) {
            if (item.isActive()) {
                for (PanelItem pa : panelItems) {
                    if (pa.getKey().equals(item.getKey())) {
                        pa.setActive(true);
                    }
                }
            }
        }
        for (PanelItem item : localApps) {
            if (item.isActive()) {
                for (PanelItem pa : panelItems) {
                    if (pa.getKey().equals(item.getKey())) {
                        pa.setActive(true);
                    }
                }
            }
        }
    }

    /**
     * Position indexes panelItems; an out-of-range value throws IndexOutOfBoundsException from the
     * list.
     */
    public final void deselectItem(int position) {
        panelItems.get(position).setActive(false);
    }

    public final void selectItem(int position) {
        panelItems.get(position).setActive(true);
    }

    public final PanelItem getItem(int position) {
        return panelItems.get(position);
    }

    /**
     * Business items defer to isEdit; any other item, such as a local app copy, can always be
     * removed.
     */
    public final boolean isRemovable(int position) {
        PanelItem item = panelItems.get(position);
        if (item instanceof PanelBusinessItem) {
            return ((PanelBusinessItem)item).isEdit();
        } else {
            return true;
        }
    }

    /**
     * Reads the sources, not the edit copies: active data items (folders included) first, then
     * active local apps, cut to the first 14. With 10 active data items and 6 local apps the
     * result holds all 10 and the first 4 local apps.
     */
    public final List<PanelItem> getSelectedItems() {
        List<PanelItem> result = new ArrayList<>();
        for (PanelItem item : dataItems) {
            if (item.isActive()) {
                result.add(item);
            }
        }
        for (PanelItem item : localApps) {
            if (item.isActive()) {
                result.add(item);
            }
        }
        while (result.size() > 14) {
            result.remove(14);
        }
        return result;
    }

    public final void copyPanelItems(List<PanelItem> panelItems) {
        // The parameter shadows the field, so the edit copies are appended into the caller's list
        // through this.
        panelItems.addAll(this.panelItems);
    }

    /**
     * Reloads both sources and rebuilds panelItems as new copies, skipping folders. A copy starts
     * active only while capacity remains, because isSelectionFull counts the copies added so far.
     * Otherwise the source item is cleared too, so both sides agree. With 2 folders the limit is
     * 12, so the 13th active source arrives inactive on both sides.
     */
    public final void reloadAll() {
        loadDataList();
        loadLocalApps();
        panelItems.clear();
        PanelItem[] array = dataItems.toArray(new PanelItem[0]);
        for (PanelItem item : array) {
            if (!(item instanceof FolderItem)) {
                PanelBusinessItem pbi = new PanelBusinessItem(ModuleProviders.getContext());
                pbi.setIcon(item.getIcon());
                pbi.setTitle(item.getTitle());
                pbi.setOperation(item.getOperation());
                pbi.setPanelData(((PanelBusinessItem)item).getData());
                if (item.isActive() && !isSelectionFull()) {
                    pbi.setActive(true);
                } else {
                    item.setActive(false);
                    pbi.setActive(false);
                }
                pbi.setCategory(item.getCategory());
                pbi.setOrder(item.getOrder());
                panelItems.add(pbi);
            }
        }
        array = localApps.toArray(new PanelItem[0]);
        for (PanelItem item : array) {
            AppItem appItem = new AppItem(ModuleProviders.getContext());
            appItem.setIcon(item.getIcon());
            appItem.setTitle(item.getTitle());
            appItem.setOperation(item.getOperation());
            if (item.isActive() && !isSelectionFull()) {
                appItem.setActive(true);
            } else {
                item.setActive(false);
                appItem.setActive(false);
            }
            appItem.setCategory(item.getCategory());
            appItem.setOrder(item.getOrder());
            panelItems.add(appItem);
        }
        // Collections.sort is stable, so the second sort by descending getActiveFlag keeps
        // ascending order numbers inside each flag group: higher flags come first, and each group
        // stays in order-number sequence.
        Collections.sort(panelItems, ascendingComparator);
        Collections.sort(panelItems, descendingComparator);
    }

    /**
     * Splits the stored string on commas and drops empty pieces, then activates matching entries
     * in all three lists. Only the edit copies respect capacity; source items with a stored key
     * are activated regardless. A null or empty preference gives no keys and changes nothing.
     */
    public final void restoreSelection() {
        String pkgs = UserSelectAppPreference.getInstance().getUserApp();
        List<String> pkgsList = null;
        if (!StringUtil.isEmpty(pkgs)) {
            String[] pkgsArray = pkgs.split(",");
            pkgsList = new ArrayList<>(pkgsArray.length);
            for (String pkg : pkgsArray) {
                if (!StringUtil.isEmpty(pkg)) {
                    pkgsList.add(pkg);
                }
            }
        } else {
            pkgsList = new ArrayList<>();
        }
        for (PanelItem item : panelItems.toArray(new PanelItem[0])) {
            for (String key : pkgsList) {
                if (key.equals(item.getKey())) {
                    if (!isSelectionFull()) {
                        item.setActive(true);
                    }
                }
            }
        }
        for (PanelItem item : dataItems.toArray(new PanelItem[0])) {
            for (String key : pkgsList) {
                if (key.equals(item.getKey())) {
                    item.setActive(true);
                }
            }
        }
        for (PanelItem item : localApps.toArray(new PanelItem[0])) {
            for (String key : pkgsList) {
                if (key.equals(item.getKey())) {
                    item.setActive(true);
                }
            }
        }
    }

    /**
     * Counts active edit copies only; this is the number shown on the save button.
     */
    public final int countSelected() {
        int count = 0;
        for (PanelItem item : panelItems) {
            if (item.isActive()) {
                count++;
            }
        }
        return count;
    }

    // the panel holds 14 entries, directories take some of them
    public final boolean isSelectionFull() {
        // With 3 folders the limit is 11, so the panel counts as full once 11 copies are active.
        return countSelected() >= 14 - directoryCount;
    }

    public final String getRemainingSlotsText() {
        // Returns the total capacity as text, for example "11" with 3 folders; selections already
        // made are not subtracted.
        return String.valueOf(14  - directoryCount);
    }

    /**
     * Created on first use and kept, so every loadDataList hands back the same instance.
     */
    public final TaoBaoPanelItem getTaobaoItem() {
        if (taobaoItem == null) {
            taobaoItem = new TaoBaoPanelItem(ModuleProviders.getContext());
        }
        return taobaoItem;
    }
}
