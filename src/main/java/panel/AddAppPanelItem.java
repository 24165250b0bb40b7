/*
 * Panel entry whose launch only calls the Refreshable given to setClickHandler, and does nothing
 * until one is set; it has operation "AddAppApplication", an empty title, a null key and a report
 * that sends nothing.
 */
package panel;

import android.content.Context;

import com.selrorix.R;

public final class AddAppPanelItem extends PanelItem {
    private Refreshable clickHandler;

    public AddAppPanelItem(Context context) {
        super(context);
        setOperation("AddAppApplication");
        setTitle("");
        setIcon(context.getResources().getDrawable(R.drawable.panel_set_selector));
    }

    @Override
    public final void launch() {
        if (this.clickHandler != null) {
            this.clickHandler.refresh();
        }
    }

    @Override
    public final void report() {
    }

    @Override
    public final String getKey() {
        return null;
    }

    public final void setClickHandler(Refreshable clickHandler) {
        this.clickHandler = clickHandler;
    }
}
