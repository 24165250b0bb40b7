/*
 * Single shared manager whose server callback compares the response's latest id with the value
 * kept in ReceivedCommentNumPreference. When the id has grown, it builds one NotificationData,
 * passes it through processList and pops it through NotificationController. It then stores the new
 * id. No files are downloaded for these records.
 */
package panel;

import android.content.Context;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.AbstractContentData;
import com.fenrovel.common.data.simple.local.NotificationData;
import com.fenrovel.common.data.simple.protocol.ReceivedCommentProtocol;
import com.fenrovel.component.notification.controller.NotificationController;
import com.fenrovel.component.perference.ReceivedCommentNumPreference;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.ProtocolErrorPackage;
import com.selrorix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for received comments and, when the latest comment id is
 * newer than the stored one, stores a local notification and pops it up.
 */
public class LocalCommentManager extends ContentHandler{

	private Logger log = LoggerFactory.getLogger(LocalCommentManager.class);
	private static LocalCommentManager instance;

	private LocalCommentManager() {
		super(new ContentStore<NotificationData>() {
			@Override
			protected String getType() {
				return "local_comment";
			}
			
		});
	}

	public static LocalCommentManager getInstance() {
		if (instance == null) {
			instance = new LocalCommentManager();
		}
		return instance;
	}

	@Override
	protected void onDownload(AbstractContentData data) {
	}

	@Override
	protected List createDownloadItems(AbstractContentData data) {
		return new ArrayList();
	}
	
	@Override
	public boolean updateFromServer(final Context context) {
		boolean result = false;
		log.info("updateFromServer[begin]");
		ReceivedCommentProtocol request = new ReceivedCommentProtocol();
		// The request always starts from id 0 and asks for the receive type; the stored id is
		// compared only once the response arrives.
		request.setStartId("0");
		request.setType("receive");
		IProtocolCallBack callBack = new IProtocolCallBack() {

			@Override
			public void handleSimpleData(SimpleData resp) {
				ReceivedCommentProtocol respProtocol = (ReceivedCommentProtocol) resp;
				respProtocol.getComments();
				String newId = respProtocol.getLatestId();
				// A missing latest id counts as 0. That is never greater than a stored
				// non-negative id, and it also resets the stored value to 0.
				if (newId == null) {
					newId = "0";
				}
				ReceivedCommentNumPreference receivedCommentNumPreference = ReceivedCommentNumPreference
						.getInstance();
				String oldId = receivedCommentNumPreference.getNumOfComments();
				// The comparison is numeric, not by string: newId 42 against oldId 40 gives true,
				// and 9 against 10 gives false.
				boolean haveNew = Integer.valueOf(newId) > Integer.valueOf(oldId);
				log.info("updateFromServer[end][haveNew = {}]", haveNew);
				if(haveNew){
					List<NotificationData> notifications = new ArrayList();
					NotificationData data = new NotificationData();
					// Every notification built here uses the same fixed id and the same title and
					// content strings.
					data.setId(String.valueOf(1357924682));
					data.setRead("1");
					data.setFlag("0");
					data.setExtra("");
					data.setType("selrorix_comment");
					data.setTitle(context.getString(R.string.notification_title));
					data.setContent(context.getString(R.string.notification_comment_new));
					notifications.add(data);
					processList(notifications);
					NotificationController.getInstance().popLocalNotification(context, data);
				}
				// 即使没有新评论，也要更新该值
				receivedCommentNumPreference
						.setNumOfComments(newId);
			}

			@Override
			public void handleError(ProtocolErrorPackage error) {
				log.wtf("Error when getReceivedComments:{}", error.toString());
			}
		};

		try {
			// The result shows only that sendRequest returned non-null; exceptions are logged and
			// give false.
			result = ModuleProviders.getServerProvider().sendRequest(request, callBack) != null;
		} catch (Exception e) {
			log.error("", e);
		}
		return result;
	}
	
	@Override
	public List<NotificationData> getAll(Context context) {
		return super.getAll(context);
	}
	
}
