/*
 * Presents the built-in card engine object as a plugin that lives in the host application: its
 * source dir and context are the host app's, its version is fixed at 13, and the same card object
 * serves as both card and event.
 */
package panel;

import android.content.Context;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.card.impl.IEvent;

final class DefaultCardPlugin extends BasePlugin {
	private final ICard card;
	private final String packageName;
	final CardProvider cardProvider;

	DefaultCardPlugin(CardProvider cardProvider, String packageName, ICard card) {
		this.cardProvider = cardProvider;
		this.packageName = packageName;
		this.card = card;
	}

	@Override
	public final String getSourceDir() {
		return ModuleProviders.getContext().getApplicationInfo().sourceDir;
	}

	@Override
	public final IEvent getEvent() {
		return getCard();
	}

	@Override
	public final ICard getCard() {
		// onCreate runs again on every call, on the same instance.
		card.onCreate(this);
		return card;
	}

	@Override
	public final int getVersion() {
		return 13;
	}

	@Override
	public final String getPackageName() {
		return packageName;
	}

	@Override
	public final Context getContext() {
		return ModuleProviders.getContext();
	}
}
