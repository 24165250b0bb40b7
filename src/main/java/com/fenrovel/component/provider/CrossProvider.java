/*
 * Declares the cross module's contract: it stores and resolves actions keyed by an IActionMap,
 * answers support checks for ActionProvider and CardActionBinder values, and takes an
 * ActionMapProvider as the card listener.
 */
package com.fenrovel.component.provider;

import com.fenrovel.component.provider.impl.ActionMapProvider;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.component.provider.impl.CardActionBinder;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

public interface CrossProvider extends IModuleProvider {

	void setAction(IActionMap actionMap);

	IAction getAction(IActionMap actionMap);

	boolean isCrossSupported(ActionProvider id);

	void setCardListener(ActionMapProvider listener);

    boolean isCardSupported(CardActionBinder binder);

}
