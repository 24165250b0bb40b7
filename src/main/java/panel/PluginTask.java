/*
 * A card plugin backed by an APK. Package name, version and source dir come from its PackageInfo,
 * and getCard loads the class named as the APK's application class, instantiates it and calls
 * onCreate with this task. getEvent returns that same card.
 */
package panel;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.card.impl.IEvent;

import dalvik.system.DexClassLoader;

/**
 * A card plugin from an APK. Its card is the APK's application class, loaded through a
 * DexClassLoader over the archive and made once.
 */
final class PluginTask extends BasePlugin {

	private static Logger logger = LoggerFactory.getLogger(PluginTask.class);

	private final Context context;
	private final PackageInfo packageInfo;
	private final String dexDir;
	private final String libDir;
	/**
	 * Null until a load succeeds; a failed load leaves it null, so the next getCard call tries
	 * again.
	 */
	private ICard card;

	PluginTask(Context context, PackageInfo packageInfo, String dexDir, String libDir) {
		this.context = context;
		this.packageInfo = packageInfo;
		this.dexDir = dexDir;
		this.libDir = libDir;
	}

	@Override
	public String getPackageName() {
		return packageInfo.packageName;
	}

	@Override
	public int getVersion() {
		return packageInfo.versionCode;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public String getSourceDir() {
		return packageInfo.applicationInfo.sourceDir;
	}

	/**
	 * Null when the APK's card cannot be loaded.
	 */
	@Override
	public synchronized ICard getCard() {
		if (card == null) {
			try {
				// The parent is this class's loader, so the card and this code share the ICard
				// type and the cast below holds.
				ClassLoader loader = new DexClassLoader(getSourceDir(), dexDir, libDir,
						PluginTask.class.getClassLoader());
				card = (ICard) loader.loadClass(packageInfo.applicationInfo.className).newInstance();
				card.onCreate(this);
			} catch (Throwable e) {
				logger.error("load card " + getPackageName(), e);
			}
		}
		return card;
	}

	@Override
	public IEvent getEvent() {
		return getCard();
	}
}
