/*
 * Panel tool that on launch logs a panel_icon_tool_click event with ua_action "calculator" and
 * passes its package list to AppLauncher.launchFirstAvailable. Report sends the "calculator"
 * operation with an empty id through commitOperate, and getKey returns the same name.
 */
package panel;

import android.annotation.SuppressLint;
import android.content.Context;

import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.selrorix.R;

public final class
        CalculatorPanelItem extends PanelItem {

    /**
     * Passed to launchFirstAvailable unchanged and in this order; every instance shares this one
     * static array.
     */
    private static final String[] CALCULATOR_PACKAGES = new String[]{
        "com.android.calculator2", "com.sec.android.app.popupcalculator",
        "com.htc.calculator", "com.lenovo.calculator", "com.yunos.calculator",
        "com.android.bbkcalculator", "cn.nubia.calculator2.preset"};

    public CalculatorPanelItem(Context context) {
        super(context);
        setIcon(context.getResources().getDrawable(R.drawable.panel_icon_calculator_selector));
        setTitle(context.getResources().getString(R.string.panel_tool_calculator));
    }

    @Override
    public final void report() {
        // The id is left empty, so only the operation names the tool in the request.
        this.commitOperate("", "calculator");
    }

    @SuppressLint({"InlinedApi"})
    @Override
    public final void launch() {
        IUaMap dataMap = UaTracker.createUaMap();
        dataMap.append("ua_action", "calculator");
        UaTracker.log(UaEvent.panel_icon_tool_click, dataMap);
        AppLauncher.launchFirstAvailable(getContext(), CALCULATOR_PACKAGES);
    }

    @Override
    public final String getKey() {
        return "calculator";
    }
}
