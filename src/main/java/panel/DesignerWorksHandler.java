/*
 * Asks the server for per-designer work counts and posts one local notification when any enabled
 * entry's count has grown. updateFromServer only sends the request. The callback reads the stored
 * list, overwrites it with the new one, and compares the counts of matching ids. If any count
 * rose, it builds a single NotificationData, runs it through the inherited processList and pops it
 * as a local notification. The singleton uses a content store of type local_designer_works_type.
 */
package panel;

import android.content.Context;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.AbstractContentData;
import com.fenrovel.common.data.simple.local.DesignerWorksData;
import com.fenrovel.common.data.simple.local.NotificationData;
import com.fenrovel.common.data.simple.protocol.DesignerWorksProtocol;
import com.fenrovel.component.notification.controller.NotificationController;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.ProtocolErrorPackage;
import com.selrorix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案主人未处理作品处理器
 */
public class DesignerWorksHandler extends ContentHandler {
	/**
	 * Created on the first getInstance call and reused on every call after that.
	 */
	private static DesignerWorksHandler instance;
	private Logger logger = LoggerFactory.getLogger(DesignerWorksHandler.class);

	private DesignerWorksHandler() {
		super(new ContentStore<NotificationData>() {
			@Override
			protected final String getType() {
				return "local_designer_works_type";
			}
		});
	}

	public static DesignerWorksHandler getInstance() {
		if (instance == null) {
			instance = new DesignerWorksHandler();
		}
		return instance;
	}

	/**
	 * 检测方案主人是否有新作品
	 * 1.比较本地的作品数与之前的作品数，如果大于，提示有新作品
	 * 2.将请求到的最新作品个数列表存入本地数据库
	 * 
	 * @param context 上下文
	 * @return 请求是否已发出
	 */
	@Override
	public final boolean updateFromServer(final Context context) {
		// True only when sendRequest returns a non-null answer. It does not say whether new works
		// were found, since that is decided later in the callback.
		boolean result = false;

		logger.info("updateFromServer[begin]");

		DesignerWorksProtocol request = new DesignerWorksProtocol();
		IProtocolCallBack callBack = new IProtocolCallBack() {

			@Override
			public final void handleSimpleData(SimpleData simpleData) {
				DesignerWorksProtocol jsonData = (DesignerWorksProtocol) simpleData;
				List<DesignerWorksData> listNumModelOld;
				List<DesignerWorksData> listNumModelNew = jsonData.getList();
				boolean isNew = false;
				
				// 更新数据库
				listNumModelOld = ModuleProviders.getDatabaseProvider().getDesignerWorksDao().getAll();
				// The old list must be read before this save. After the save, getAll would return
				// the new counts and no entry could ever compare as grown.
				ModuleProviders.getDatabaseProvider().getDesignerWorksDao().saveAll(listNumModelNew);

				// Example: the old list holds id A with num "3" and the new list holds enabled A
				// with "5". Since 5 > 3, isNew is set and the scan stops. An id missing from the
				// old list counts as 0, so any positive count notifies. Disabled entries, and
				// entries whose count is null or "0", are skipped.
				for (DesignerWorksData config : listNumModelNew) {
					if (config.isEnabled()) {
						String numString = config.getNum();
						// Non-numeric count text makes parseInt throw out of the callback, after
						// saveAll has already stored the new list.
						int numNew = 0;
						if (numString != null)
							numNew = Integer.parseInt(numString);
						if (numNew > 0) {
							DesignerWorksData oldModel = null;
							for (DesignerWorksData modelInList : listNumModelOld) {
								if (modelInList.getId().equals(config.getId())) {
									oldModel = modelInList;
									break;
								}
							}
							int numOld = 0;
							if (oldModel != null) {
								numString = oldModel.getNum();
								if (numString != null)
									numOld = Integer.parseInt(numString);
							}

							logger.info("updateFromServer[id={}][name={}][oldNum={}][NewNum={}]",
									config.getId(), config.getName(), numOld, numNew);
							if (numNew > numOld) {
								isNew = true;
								// One grown entry is enough to notify, so the entries after it are
								// neither compared nor logged.
								break;
							}
						}
					}
				}

				logger.info("updateFromServer[haveNew={}]", isNew);
				if (isNew) {
					List<NotificationData> list = new ArrayList<NotificationData>();
					NotificationData info = new NotificationData();
					info.setId(String.valueOf(1357924681));
					info.setType("selrorix_designer_works");
					info.setStatus("0");
					info.setUrl("");
					info.setName("selrorix_designer_works");
					info.setTitle(context.getResources().getString(
							R.string.notification_title));
					info.setContent(context.getResources().getString(R.string.notification_designer_works_new));
					list.add(info);
					
					// The notification goes through the inherited processList before it is popped
					// through NotificationController.
					DesignerWorksHandler.this.processList(list);
					NotificationController.getInstance();
					NotificationController.popLocalNotification(context, info);
				}

			}

			// Server errors produce no log and no notification.
			@Override
			public final void handleError(ProtocolErrorPackage errorPackage) { }
		};

		try {
			Object answer = ModuleProviders.getServerProvider().sendRequest(request,
					callBack);

			if (answer != null) {
				result = true;
			}

		} catch (Exception e1) {
			// A failure inside sendRequest is logged and makes the method return false.
			logger.error("", e1);
		}
		return result;
	}

	@Override
	protected final void onDownload(AbstractContentData list) {
	}

	@Override
	protected final List createDownloadItems(AbstractContentData data) {
		return new ArrayList();
	}
}
