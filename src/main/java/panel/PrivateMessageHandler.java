/*
 * Fetches private message conversations from the server and stores one UpdateItem per conversation
 * through the push DAO. Each item describes the other party: the receiver when the current user
 * sent the message, the sender otherwise. When the server's total unread count is greater than the
 * count the DAO reported before this submit, one local notification is built, passed to
 * processList and popped. updateFromServer only reports whether the request was sent, and all the
 * comparing happens in the callback. The singleton uses a content store of type
 * local_private_message.
 */
package panel;

import android.content.Context;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.AbstractContentData;
import com.fenrovel.common.data.simple.local.NotificationData;
import com.fenrovel.common.data.simple.local.WhisperData;
import com.fenrovel.common.data.simple.protocol.PrivateMessageProtocol;
import com.fenrovel.component.notification.controller.NotificationController;
import com.fenrovel.component.perference.UserAccountHelper;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.ProtocolErrorPackage;
import com.selrorix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers the raw List returned by createDownloadItems.
 */
@SuppressWarnings("rawtypes")
public class PrivateMessageHandler extends ContentHandler {
	private static PrivateMessageHandler instance;

	private Logger logger = LoggerFactory
			.getLogger(PrivateMessageHandler.class);

	private PrivateMessageHandler() {
		super(new ContentStore<NotificationData>() {
			@Override
			protected final String getType() {
				return "local_private_message";
			}
		});
	}

	/**
	 * Created on the first call and shared after that.
	 */
	public static PrivateMessageHandler getInstance() {
		if (instance == null) {
			instance = new PrivateMessageHandler();
		}
		return instance;
	}

	@Override
	protected final void onDownload(AbstractContentData data) {
	}

	@Override
	public final boolean updateFromServer(final Context context) {
		// True only when sendRequest returns a non-null answer; the notification decision happens
		// later, in the callback.
		boolean result = false;
		logger.info("updateFromServer[begin]");

		PrivateMessageProtocol request = new PrivateMessageProtocol();

		IProtocolCallBack callBack = new IProtocolCallBack() {
			@Override
			public final void handleSimpleData(SimpleData simpleData) {
				PrivateMessageProtocol jsonData = (PrivateMessageProtocol) simpleData;
				List<WhisperData> listWhisperTo = jsonData.getList();

				// 取出当前用户id
				String userIdCurrent = UserAccountHelper.getInstance()
						.syncAndGetUid();

				// 读取本地未读总数
				int totalUpdateNumLocal = ModuleProviders
						.getDatabaseProvider().getPushDao().getCount();
				ArrayList<UpdateItem> updateItems = new ArrayList<UpdateItem>();
				int totalUpdateNumRemote = 0;
				// The local total was read before updateItems is submitted below, so the
				// comparison is against what the DAO held before this response.
				for (WhisperData whisper : listWhisperTo) {

					// 取出发信者id
					String userIdFromServer = whisper.getSender().getId();

					// A null count is treated as "0". Example: whispers with counts "2", null and
					// "3" give a remote total of 5. Non-numeric text makes Integer.valueOf throw
					// out of the callback before anything is submitted.
					String number = whisper.getNum();
					if (number == null) {
						number = "0";
					}
					totalUpdateNumRemote += Integer.valueOf(number);

					String id = whisper.getId();

					// 未读私信-->发信者id与本地存的id一致-->取出收信者信息保存
					// == 我给别人发私信
					if (userIdFromServer.equals(userIdCurrent)) {
						// The current user sent this whisper, so the receiver is the other party.
						// If syncAndGetUid returns null, equals is false and the sender branch is
						// used.
						DownloadItem avatar = whisper.getReceiver().getAvatar();
						String name = whisper.getReceiver().getName();
						String partyId = whisper.getReceiver().getId();
						// The item is the other party's: its id, the whisper id, its name and
						// avatar, and the unread count.
						updateItems.add(new UpdateItem(partyId, id, name, avatar,
								number));
					} else {
						// 未读私信-->发信者id与本地存的id不一致-->取出发信者信息保存（普通）
						DownloadItem avatar = whisper.getSender().getAvatar();
						String name = whisper.getSender().getName();
						String partyId = whisper.getSender().getId();
						updateItems.add(new UpdateItem(partyId, id, name, avatar,
								number));
					}
				}
				// Every conversation is submitted in one call, including those with a count of 0.
				ModuleProviders
						.getDatabaseProvider().getPushDao().submit(updateItems);

				logger.info(
						"updateFromServer totalUpdateNumLocal={} totalUpdateNumRemote={}",
						totalUpdateNumLocal, totalUpdateNumRemote);

				boolean isNew = false;
				// The remote total must be strictly greater. Example: a local count of 4 against a
				// remote total of 5 notifies, while 5 against 5 does not.
				if (totalUpdateNumRemote > totalUpdateNumLocal) {
					isNew = true;
				}

				if (isNew) {
					List<NotificationData> list = new ArrayList<NotificationData>();
					NotificationData info = new NotificationData();
					info.setId(String.valueOf(1357924683));
					info.setType("selrorix_private_message");
					info.setStatus("0");
					info.setUrl("");
					info.setName("selrorix_private_message");
					info.setTitle(context.getString(R.string.notification_title));
					info.setContent(context.getString(R.string.notification_private_message_new));
					list.add(info);
					// processList is the inherited content handler step, called with this single
					// notification.
					processList(list);
					NotificationController.getInstance();
					NotificationController.popLocalNotification(context, info);
				}
			}

			@Override
			public final void handleError(ProtocolErrorPackage errorPackage) {
				// Errors are only logged; no items are submitted and no notification is raised.
				logger.wtf("Error when getPrivateMessage conversations:{}",
						errorPackage.toString());
			}
		};

		try {
			Object answer = ModuleProviders.getServerProvider()
					.sendRequest(request, callBack);

			if (answer != null) {
				result = true;
			}

		} catch (Exception e) {
			// A failure inside sendRequest is logged and makes the method return false.
			logger.error("", e);
		}
		return result;
	}

	@Override
	protected final List createDownloadItems(AbstractContentData data) {
		return new ArrayList();
	}
}
