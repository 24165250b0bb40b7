/*
 * Panel business item whose bindView caches its view per list position and inflates it through a
 * context wrapper that changes activity starts, location lookups and component callbacks. Launch
 * logs a failed business click with the item's data id. isAvailable follows the enable flag of the
 * module from ModuleManager.getAlimamaModule().
 */
package panel;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.IntentUtil;
import com.selrorix.R;
import com.selrorix.plugin.module.ModuleManager;
import com.selrorix.ui.panel.view.TaoBaoContainer;

/**
 * Business item whose view is inflated through a TaoBaoContext wrapping the current activity, or
 * the item's own context while there is none. Launch only logs a failed click and shows a toast.
 */
public class TaoBaoPanelItem extends PanelBusinessItem {

    private static Logger LOG = LoggerFactory.getLogger(TaoBaoPanelItem.class);

    private View itemView;
    private ViewGroup defaultItem;
    /**
     * Position of the last bindView call. It starts at 0, so a first bind at 0 is still caught by
     * the null itemView check.
     */
    private int lastPosition;
    private TaoBaoContainer container;

    // Wraps the activity: activities are started in a new task, the location service is hidden
    // and component callbacks go to the wrapped activity.
    private final class TaoBaoContext extends ContextWrapper {

        private Context activity;

        public TaoBaoContext(Context base) {
            super(base);
            this.activity = base;
        }

        @Override
        public final Context getApplicationContext() {
            // Returning the wrapper itself means code that asks for the application context still
            // goes through these overrides.
            return this;
        }

        @Override
        public final void startActivity(Intent i) {
            // setFlags replaces any flags the caller set with NEW_TASK alone, which lets a
            // non-activity context start the activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            super.startActivity(i);
        }

        @Override
        public final Object getSystemService(String name) {
            LOG.info("getSystemService name = {}", name);
            // A request for the location service gets null; every other name goes to the base
            // context.
            return name.equals(Context.LOCATION_SERVICE) ? null : super.getSystemService(name);
        }

        @Override
        public final void registerComponentCallbacks(ComponentCallbacks callback) {
            activity.registerComponentCallbacks(callback);
        }

        @Override
        public final void unregisterComponentCallbacks(ComponentCallbacks callback) {
            activity.unregisterComponentCallbacks(callback);
        }
    }

    public TaoBaoPanelItem(Context context) {
        super(context);
    }

    /**
     * Returns null when getSuspensionActivity() has no activity, so callers must check the result.
     */
    private Context createTaoBaoContext() {

        TaoBaoContext taoBaoContext = null;
        Activity activity = ModuleProviders.getSuicideManagerProvider().getSuspensionActivity();

        if (activity != null) {
            taoBaoContext = new TaoBaoContext(activity);
        } else {
            LOG.wtf("taobao panel get activity is null");
        }
        return taoBaoContext;
    }

    public final View bindView(int position) {
        Context taoBaoContext = null;
        // The view is inflated again only when the position changed or no view exists yet: bind(3)
        // then bind(3) reuses the view, while bind(4) builds a new one.
        if (this.lastPosition != position || itemView == null) {
            LOG.info("initItem");
            taoBaoContext = createTaoBaoContext();
            // With no current activity, the view is inflated through the item's own context.
            if (taoBaoContext == null) {
                taoBaoContext = new TaoBaoContext(getContext());
            }

            if (taoBaoContext != null) {
                itemView = LayoutInflater.from(taoBaoContext).inflate(R.layout.control_panel_shop_item, null);
                container = (TaoBaoContainer) itemView.findViewById(R.id.rlayout);
                defaultItem = (ViewGroup) itemView.findViewById(R.id.default_item);

                container.setVisibility(View.VISIBLE);
                defaultItem.setVisibility(View.VISIBLE);
                defaultItem.setOnClickListener(new TaoBaoClickListener(this));
                container.findViewById(R.id.rlayout);
                ModuleManager.getAlimamaModule();
                // The item is tagged on both views so handlers can get it back from either.
                itemView.setTag(this);
                container.setTag(this);
            } else {
                LOG.wtf("taobao panel get activity is null");
            }
            LOG.info("initItem[end]");
        }
        // The position is recorded even when the view is reused, and the icon and title below are
        // set on every call, cached view or not.
        lastPosition = position;
        ((ImageView) defaultItem.findViewById(R.id.imageview)).setImageDrawable(getIcon());
        ((TextView) defaultItem.findViewById(R.id.textview)).setText(getTitle());
        return itemView;
    }

    @Override
    public final boolean isAvailable() {
        return ModuleManager.getAlimamaModule().isEnable();
    }

    @Override
    public final void launch() {
        IUaMap dataMap = UaTracker.createUaMap();
        // This event is logged on every launch and carries the item's data id.
        dataMap.append("id", getData().getId());
        UaTracker.log(UaEvent.panel_icon_business_click_failed, dataMap);

        Context context = createTaoBaoContext();
        // The toast text comes from the wrapper's resources but is shown on the item's own
        // context; with no activity, only the event is logged.
        if (context != null) {
            IntentUtil.makeToast(getContext(), context.getResources().getString(R.string.panel_taobo_sdk_failed), Toast.LENGTH_SHORT).show();
        }
    }

}
