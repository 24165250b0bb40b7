/*
 * An immutable event object: the two flags are fixed at construction, and getActionMap builds a
 * fresh action map from them on every call.
 */
package panel;

import com.fenrovel.component.provider.impl.ActionMapProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Tells the card that the lock screen was unlocked or locked: a lock_screen action "unlock" or
 * "lock", with "anim" saying whether the card should animate it.
 */
public class LockStateEvent implements ActionMapProvider {

    private final boolean unlocked;
    private final boolean anim;

    public LockStateEvent(boolean unlocked, boolean anim) {
        this.unlocked = unlocked;
        this.anim = anim;
    }

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.lock_screen;
    }

    @Override
    public IActionMap getActionMap() {
        IActionMap actionMap = ActionCreator.createActionMap();
        // The event name is the enum constant's name, lock_screen.
        actionMap.setEvent(getEvent().name());
        // For example, new LockStateEvent(false, true) gives action "lock" with anim true.
        actionMap.setAction(unlocked ? "unlock" : "lock");
        actionMap.put("anim", ActionCreator.createBooleanAction(anim));
        return actionMap;
    }
}
