/*
 * Fetches notifications from the server and feeds them into the shared ContentHandler flow.
 * updateFromServer sends a NotificationProtocol that carries the last saved refresh time, and the
 * response's list goes through processList. The overridden hooks supply what the base class needs
 * per item: createDownloadItems lists each notification's resource files, and onDownload logs a
 * get_notification stat with the notification's id.
 */
package panel;

import android.content.Context;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.AbstractContentData;
import com.fenrovel.common.data.simple.local.NotificationData;
import com.fenrovel.common.data.simple.local.NotificationResource;
import com.fenrovel.common.data.simple.protocol.NotificationProtocol;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.ProtocolErrorPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton handler for "notification" content. Requests are incremental, keyed by a stored
 * refresh time.
 */
public class NotificationContentManager extends ContentHandler {

	private Logger log = LoggerFactory.getLogger(NotificationContentManager.class);
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static NotificationContentManager instance;

	private NotificationContentManager() {
		// An anonymous ContentStore whose only override is its type name, "notification".
		super(new ContentStore<NotificationData>() {
			@Override
			protected String getType() {
				return "notification";
			}
			
		});
	}

	public static NotificationContentManager getInstance() {
		if (instance == null) {
			instance = new NotificationContentManager();
		}
		return instance;
	}

	@Override
	protected void onDownload(AbstractContentData data) {
		// Throws ClassCastException if it is given content data of another kind.
		NotificationData notificationData = (NotificationData) data;
		IUaMap m = UaTracker.createUaMap().append("id", notificationData.getId());
		UaTracker.log(UaEvent.get_notification, m);
	}

	@Override
	protected List createDownloadItems(AbstractContentData data) {
		NotificationData notificationData = (NotificationData) data;
		// Holds the file value of each resource, in resource order; a notification with no
		// resources gives an empty list.
		List list = new ArrayList();
		for (NotificationResource item : notificationData.getResources()) {
			list.add(item.getFile());
		}
		return list;
	}
	
	@Override
	public boolean updateFromServer(final Context context) {
		// Stays false if sending throws or sendRequest returns null.
		boolean result = false;
		NotificationProtocol request = new NotificationProtocol();
		// Sends the refresh time saved after the last successful response.
		request.setRefreshTime(getUserInfo("notification_refresh_time"));
		IProtocolCallBack callBack = new IProtocolCallBack() {
			@Override
			public void handleSimpleData(SimpleData resp) {
				try {
					NotificationProtocol protocol = (NotificationProtocol) resp;
					processList(protocol.getNotifications());
					// This is saved only after processList returns. A failure there keeps the old
					// time, so the same range is requested again.
					saveUserInfo("notification_refresh_time", protocol.getRefreshTime());
				} catch (Exception e) {
					// Any failure, including a response that is not a NotificationProtocol, is
					// only logged.
					log.error("", e);
				}
			}
			
			// Protocol errors are ignored, so the saved refresh time stays unchanged.
			@Override
			public void handleError(ProtocolErrorPackage error) {
			}
		};

		try {
			// The result reflects only whether sendRequest returned non-null; what the callback
			// does with the response does not change it.
			result = ModuleProviders.getServerProvider().sendRequest(request, callBack) != null;
		} catch (Exception e) {
			log.error("", e);
		}
		return result;
	}
	
	
	
}
