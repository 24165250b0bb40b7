/*
 * Panel toggle for the flashlight, whose icon is a level-list drawable kept in step with
 * FlashlightController. The level is refreshed on construction, before each icon read and after
 * each toggle, so the icon follows the flashlight's actual state even when that state changed
 * elsewhere.
 */
package panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;

import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.selrorix.R;
import com.selrorix.ui.panel.function.FlashlightController;

public class FlashlightItem extends PanelItem {

    private static Logger logger = LoggerFactory.getLogger(FlashlightItem.class);
    private LevelListDrawable levelDrawable;

    public FlashlightItem(final Context context) {
        super(context);

        // The cast requires this resource to be a level-list. setIcon keeps this same instance, so
        // later setLevel calls change the icon that is shown.
        this.levelDrawable = (LevelListDrawable) context.getResources().getDrawable(R.drawable.panel_flashlight_state);
        setIcon(levelDrawable);
        setTitle(context.getResources().getString(R.string.panel_tool_flashlight));
        this.updateStatus();
    }

    @Override
    public final Drawable getIcon() {
        this.updateStatus();
        return super.getIcon();
    }

    @Override
    public final void report() {
        // Reports with an empty id and a fixed operation name, because this item has no backing
        // data.
        this.commitOperate("", "flashlight");
    }

    @Override
    public final void launch() {
        IUaMap map = UaTracker.createUaMap();
        map.append("ua_action", "flashlight");
        UaTracker.log(UaEvent.panel_icon_tool_click, map);

        // Any exception from the toggle is logged and swallowed; the status refresh below still
        // runs and shows whatever state results.
        try {
            FlashlightController.getInstance(getContext()).toggle();
        } catch (Exception e) {
            logger.wtf("openApplication Exception=" + e);
        }

        this.updateStatus();
    }

    // Level 1 shows the "on" icon, level 0 the "off" icon
    private void updateStatus() {
        if (FlashlightController.getInstance(this.getContext()).isOn()) {
            logger.info("updateStatus open");
            levelDrawable.setLevel(1);
        } else {
            logger.info("updateStatus close");
            levelDrawable.setLevel(0);
        }
    }

    @Override
    public final String getKey() {
        return "flashlight";
    }
}
