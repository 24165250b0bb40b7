/*
 * Base of every panel entry. It holds the title, icon, category, operation, order and an active
 * flag, and gives subclasses their Context. It also provides commitOperate, which sends a
 * panel-operate request to the server with callbacks that only log. Subclasses supply launch and
 * getKey, and may override report, isAvailable and the order accessors.
 */
package panel;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.protocol.PanelOperateProtocol;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.ProtocolErrorPackage;
import com.fenrovel.component.provider.ModuleProviders;

public abstract class PanelItem {

    private static Logger LOG = LoggerFactory.getLogger(PanelItem.class);
    private String title;
    private Drawable icon;
    private String category;
    private String operation;
    private int order;
    private int active;

    private Context context;

    public PanelItem(Context context) {
        // New items start at order 50 and inactive.
        this.order = 50;
        this.active = 0;
        this.context = context;
    }

    /**
     * Builds a PanelOperateProtocol of type "1" with the given id and operation. Both callbacks
     * only log, and an exception from sendRequest is logged rather than thrown, so the caller
     * never learns the outcome.
     */
    protected final void commitOperate(String nid, String operation) {
        PanelOperateProtocol requestData = new PanelOperateProtocol();
        requestData.setType("1");
        requestData.setId(nid);
        requestData.setOperation(operation);
        IProtocolCallBack callBack = new IProtocolCallBack() {

            @Override
            public void handleSimpleData(SimpleData data) {
                try {
                    LOG.warn("commitPanelOperate[handleSimpleData]");
                } catch (Exception e) {
                    LOG.error("", e);
                }
            }

            @Override
            public void handleError(ProtocolErrorPackage errorPackage) {
                LOG.warn("commitPanelOperate[handleError]");
            }
        };
        try {
            ModuleProviders.getServerProvider().sendRequest(requestData, callBack);
        } catch (Exception e) {
            LOG.error("", e);
        }
    }

    public Drawable getIcon() {
        return icon;
    }

    public abstract void launch();

    public abstract String getKey();

    public final String getTitle() {
        return title;
    }

    public final String getCategory() {
        return category;
    }

    public final String getOperation() {
        return operation;
    }

    public final void setTitle(String string) {
        title = string;
    }

    public final void setIcon(Drawable drawable) {
        icon = drawable;
    }

    public final void setCategory(String string) {
        category = string;
    }

    public final void setOperation(String string) {
        operation = string;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Stored as 1 or 0; isActive is true only for 1, and getActiveFlag gives the raw int.
     */
    public final void setActive(boolean isActive) {
        if (isActive) {
            active = 1;
        } else {
            active = 0;
        }
    }

    public final boolean isActive() {
        boolean activeAble = false;
        switch (active) {
            case 1:
                activeAble = true;
                break;
            default:
                break;
        }
        return activeAble;
    }

    public final int getActiveFlag() {
        return active;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * By default an item is always available; subclasses narrow this, as TaoBaoPanelItem does.
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * Sends the operation field, which stays null unless setOperation ran; tool items override
     * this with fixed names.
     */
    public void report() {
        this.commitOperate("", operation);
    }

}
