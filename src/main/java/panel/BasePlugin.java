/*
 * Base for card plugins that uses the package name as both name and description, with priority 0.
 * Engine calls to Java are passed to the cross provider's getAction, whose result is returned as
 * it is.
 */
package panel;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.CardPlugin;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Base of a card plugin: named by its package, and its engine's events go to the cross module.
 */
abstract class BasePlugin implements CardPlugin {

	@Override
	public String getName() {
		return getPackageName();
	}

	@Override
	public String getDescription() {
		return getPackageName();
	}

	@Override
	public int getPriority() {
		// Every plugin built on this base has the same priority, 0.
		return 0;
	}

	@Override
	public IAction engineCallJava(IActionMap actionMap) {
		// The action map goes through unchanged, and the cross provider's result is the engine's
		// answer.
		return ModuleProviders.getCrossProvider().getAction(actionMap);
	}
}
