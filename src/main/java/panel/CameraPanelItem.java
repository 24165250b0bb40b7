/*
 * Panel tool that on launch first releases the PanelFunctionManager singleton, then logs a
 * tool-click event with ua_action "camera" and starts the still-image camera action from the
 * module context. Report sends the "camera" operation with an empty id.
 */
package panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.selrorix.R;
import com.selrorix.ui.panel.function.PanelFunctionManager;

public final class CameraPanelItem extends PanelItem {

    public CameraPanelItem(Context context) {
        super(context);
        setIcon(context.getResources().getDrawable(R.drawable.panel_icon_camera_selector));
        setTitle(context.getResources().getString(R.string.panel_tool_camera));
    }

    @Override
    public final void report() {
        this.commitOperate("", "camera");
    }

    @SuppressLint({"InlinedApi"})
    @Override
    public final void launch() {
        // This runs before the camera starts, so whatever the function manager holds is let go
        // first.
        PanelFunctionManager.getInstance(getContext()).release();
        IUaMap dataMap = UaTracker.createUaMap();
        dataMap.append("ua_action", "camera");
        UaTracker.log(UaEvent.panel_icon_tool_click, dataMap);

        Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // clears any task the camera already had.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ModuleProviders.getContext().startActivity(intent);
    }

    @Override
    public final String getKey() {
        return "camera";
    }
}
