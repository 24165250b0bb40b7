/*
 * Delivers card events to a plugin that runs as a service in another package. getEvent returns an
 * IEvent whose callPlugin binds to that service by action and package, sends one Message holding
 * the action map, and waits for the reply on a main-looper handler. When the reply arrives, the
 * handler unbinds and passes the resulting action to the callback. The card and source dir are
 * null because nothing is loaded into this process.
 */
package panel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.card.impl.IEvent;
import com.selrorix.plugin.card.impl.IEventCallback;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * An event plugin installed as a service of another package. An event goes to the service as a
 * Message whose data holds the action map under "action_map"; the service's reply, sent to
 * replyTo the same way, reaches the callback.
 */
final class PluginServiceInfo extends BasePlugin {

	private static Logger logger = LoggerFactory.getLogger(PluginServiceInfo.class);

	private final String packageName;
	private final String action;
	private final int versionCode;

	PluginServiceInfo(String packageName, String action, int versionCode) {
		this.packageName = packageName;
		this.action = action;
		this.versionCode = versionCode;
	}

	@Override
	public String getPackageName() {
		return packageName;
	}

	@Override
	public int getVersion() {
		return versionCode;
	}

	@Override
	public Context getContext() {
		return ModuleProviders.getContext();
	}

	@Override
	public String getSourceDir() {
		return null;
	}

	@Override
	public ICard getCard() {
		return null;
	}

	@Override
	public IEvent getEvent() {
		return new IEvent() {
			@Override
			public void callPlugin(final IActionMap actionMap, final IEventCallback callback) {
				final Context context = getContext();
				// Setting the package limits the intent to the plugin's own service for that
				// action.
				Intent intent = new Intent(action).setPackage(packageName);
				context.bindService(intent, new ServiceConnection() {
					@Override
					public void onServiceConnected(ComponentName name, IBinder service) {
						Message message = Message.obtain();
						Bundle data = new Bundle();
						data.putParcelable("action_map", actionMap);
						message.setData(data);
						// Kept so that the reply handler, a separate anonymous object, can unbind
						// this same connection.
						final ServiceConnection connection = this;
						// The handler runs on the main looper, so the callback is always called on
						// the main thread.
						message.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
							@Override
							public void handleMessage(Message reply) {
								Bundle replyData = reply.getData();
								// Makes the Bundle resolve the action map's class through the
								// loader that holds IActionMap.
								replyData.setClassLoader(IActionMap.class.getClassLoader());
								IAction result = replyData.getParcelable("action_map");
								context.unbindService(connection);
								if (callback != null) {
									callback.pluginCall(result);
								}
							}
						});
						try {
							new Messenger(service).send(message);
						} catch (RemoteException e) {
							logger.error("", e);
							// When the send fails no reply can come, so the binding is dropped
							// here.
							context.unbindService(this);
						}
					}

					@Override
					public void onServiceDisconnected(ComponentName name) {
					}
				}, Context.BIND_AUTO_CREATE);
			}
		};
	}
}
