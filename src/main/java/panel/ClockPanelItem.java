/*
 * Panel tool that on launch logs a tool-click event with ua_action "clock" and hands its package
 * list to AppLauncher.launchFirstAvailable. Report sends the "clock" operation with an empty id,
 * matching the key that getKey returns.
 */
package panel;

import android.content.Context;

import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.selrorix.R;

public final class ClockPanelItem extends PanelItem {

    /**
     * Passed unchanged and in this order to launchFirstAvailable; every instance shares this one
     * static array.
     */
    private static final String[] CLOCK_PACKAGES = new String[]{
        "com.android.deskclock", "com.android.alarmclock",
        "com.sec.android.app.clockpackage", "com.htc.android.worldclock",
        "com.lenovo.deskclock", "zte.com.cn.alarmclock",
        "com.yulong.android.xtime", "com.sonyericsson.organizer",
        "com.android.BBKClock", "cn.nubia.deskclock.preset"};

    public ClockPanelItem(Context context) {
        super(context);
        setIcon(context.getResources().getDrawable(R.drawable.panel_icon_clock_selector));
        setTitle(context.getResources().getString(R.string.panel_tool_clock));
    }

    @Override
    public final void report() {
        // The id is empty, so the operation string alone identifies the tool in the request.
        this.commitOperate("", "clock");
    }

    @Override
    public final void launch() {
        IUaMap dataMap = UaTracker.createUaMap();
        dataMap.append("ua_action", "clock");
        UaTracker.log(UaEvent.panel_icon_tool_click, dataMap);
        AppLauncher.launchFirstAvailable(getContext(), CLOCK_PACKAGES);
    }

    @Override
    public final String getKey() {
        return "clock";
    }

}
