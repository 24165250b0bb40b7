package panel;

import android.content.Context;

import com.fenrovel.common.data.simple.local.LocalDataItem;
import com.fenrovel.common.data.simple.local.NotificationData;
import com.fenrovel.common.data.simple.local.PanelData;
import com.fenrovel.common.data.simple.local.RecommendPaperData;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.NotificationProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.abs.AbstractPushController;
import com.fenrovel.component.provider.impl.ContentRepository;
import com.selrorix.plugin.card.impl.action.IActionMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification module as the panel sees it, holding the panel entries and notifications a
 * test gives it, and the notifications the panel opened.
 */
final class PanelContent extends AbstractModule implements NotificationProvider {

    final List<PanelData> panels = new ArrayList<PanelData>();
    final List<NotificationData> notifications = new ArrayList<NotificationData>();
    final List<NotificationData> opened = new ArrayList<NotificationData>();

    static PanelContent register() {
        PanelContent content = new PanelContent();
        ModuleProviders.registerModule(content);
        return content;
    }

    static PanelData panel(String id, String name, String type, String category) {
        PanelData data = new PanelData();
        data.setId(id);
        data.setValue("name", name);
        data.setValue("type", type);
        data.setValue("category", category);
        data.setValue("show_status", "1");
        data.setValue("edit_status", "1");
        DownloadItem icon = new DownloadItem();
        icon.setPath("/panel/" + id + ".png");
        data.addChild(icon);
        return data;
    }

    static NotificationData notification(String id, String title) {
        NotificationData data = new NotificationData();
        data.setId(id);
        data.setValue("title", title);
        data.setValue("content", title + " text");
        return data;
    }

    @Override
    public MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.notification;
    }

    @Override
    public List<NotificationData> getPushList() {
        return new ArrayList<NotificationData>(notifications);
    }

    @Override
    public void handlePush(NotificationData push) {
        opened.add(push);
        notifications.remove(push);
    }

    @Override
    public ContentRepository<PanelData> getPushHistory() {
        return new ContentRepository<PanelData>() {
            public void setEnabled(Context context, boolean wait) {
            }

            public boolean exists(Context context, String id) {
                PanelData data = findByName(context, id);
                if (data != null) {
                    data.setStatus(PanelData.Status.read.ordinal());
                }
                return data != null;
            }

            public PanelData findByName(Context context, String id) {
                for (PanelData data : panels) {
                    if (data.getId().equals(id)) {
                        return data;
                    }
                    for (LocalDataItem child : data.getChildItems()) {
                        if (child.getId().equals(id)) {
                            return (PanelData) child;
                        }
                    }
                }
                return null;
            }

            public List<PanelData> getActive(Context context) {
                return getAll(context);
            }

            public List<PanelData> getAll(Context context) {
                return new ArrayList<PanelData>(panels);
            }

            public boolean isAvailable(Context context) {
                return true;
            }
        };
    }

    @Override
    public AbstractPushController getPushController(AbstractPushController.PushContentType type) {
        return null;
    }

    @Override
    public ContentRepository<RecommendPaperData> getPushQueue() {
        return null;
    }

    @Override
    public void removePush(String packageName) {
    }

    @Override
    public void clearPushes() {
    }

    @Override
    public IActionMap runPushAction(IActionMap action) {
        return null;
    }

    @Override
    public void setWallpaperId(String wallpaperId) {
    }

    @Override
    public void showFlashProps(IActionMap actionMap) {
    }

    @Override
    public void refresh() {
    }
}
