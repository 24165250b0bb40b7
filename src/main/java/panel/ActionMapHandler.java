/*
 * Carries out one push action from an action map. handle reads the action name and either marks a
 * flash item read, using the id entry and the module's context, or starts the next notification
 * push. Any other name throws.
 */
package panel;

import com.fenrovel.component.notification.controller.NotificationController;
import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Does what the engine's push event asks: "read" marks the flash content of "id" as seen,
 * "notification" pops the next notification.
 */
public final class ActionMapHandler {

    private final IActionMap actions;

    public ActionMapHandler(IActionMap actions) {
        this.actions = actions;
    }

    /**
     * Throws IllegalArgumentException for any other action.
     */
    public void handle() {
        String action = actions.getAction();
        if ("read".equals(action)) {
            // A map without an "id" entry passes null as the id.
            FlashManager.getInstance().markRead(ModuleProviders.getContext(), actions.getString("id", null));
        } else if ("notification".equals(action)) {
            NotificationController.getInstance().startPush();
        } else {
            // An unknown or null action fails loudly instead of being ignored; callers must catch
            // it if a bad push is not to stop them.
            throw new IllegalArgumentException("unknown push action " + action);
        }
    }
}
