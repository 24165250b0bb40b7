/*
 * Keeps a single shared store of cash slide entries, each with one file to download.
 * updateFromServer fetches the list through the server provider and hands it to the inherited
 * processList. The download hooks log usage events and refresh the cash slide provider. getAll
 * returns only the entries whose downloaded file is present on disk. The getType value passed to
 * the store keeps these records apart from other content kinds.
 */
package panel;

import android.content.Context;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.AbstractContentData;
import com.fenrovel.common.data.simple.local.CashSlideData;
import com.fenrovel.common.data.simple.protocol.CashSlideProtocol;
import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.ProtocolErrorPackage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CashSlideManager extends ContentHandler{

	private Logger log = LoggerFactory.getLogger(CashSlideManager.class);
	private static CashSlideManager instance;

	private CashSlideManager() {
		super(new ContentStore<CashSlideData>() {
			protected String getType() {
				return "cash_slide";
			}
			
		});
	}

	/**
	 * Creates the instance lazily on the first call; every later call returns that same object.
	 */
	public static CashSlideManager getInstance() {
		if (instance == null) {
			instance = new CashSlideManager();
		}
		return instance;
	}
	
	/**
	 * Returns true when sendRequest gives back a non-null value, whatever the callback later does
	 * with the response. Any exception thrown while sending is logged and leaves the result false.
	 */
	public boolean updateFromServer(final Context context) {
		boolean result = false;
		CashSlideProtocol request = new CashSlideProtocol();
		IProtocolCallBack callBack = new IProtocolCallBack() {
			@Override
			public void handleSimpleData(SimpleData resp) {
				// A failed cast or a failure while processing is caught and logged here, so a bad
				// response skips the provider refresh instead of propagating.
				try {
					log.warn("updateFromServer finish");
					CashSlideProtocol protocol = (CashSlideProtocol) resp;
					processList(protocol.getCashSlideList());
					log.warn("updateFromServer finish len = " + protocol.getCashSlideList().size());
					ModuleProviders.getCashSlideProvider().refresh();
				} catch (Exception e) {
					log.error("", e);
				}
			}
			
			@Override
			public void handleError(ProtocolErrorPackage error) {
				log.warn("updateFromServer error");
			}
		};

		try {
			log.warn("updateFromServer[toBlockQuery...]");
			result = ModuleProviders.getServerProvider()
					.sendRequest(request, callBack) != null;
		} catch (Exception e) {
			log.error("", e);
		}
		return result;
	}
	
	
	@Override
	public void downloadAll(Context context, boolean enable) {
		log.info("downloadAll[begin]");
		super.downloadAll(context, enable);
		log.info("downloadAll[end]");
	}

	/**
	 * Drops entries whose file is missing from its save path and marks each dropped entry failed.
	 * For example, three stored entries with one absent file return a two-entry list.
	 */
	public List<CashSlideData> getAll(Context context) {
		List<CashSlideData> list = super.getAll(context);
		Iterator<CashSlideData> it = list.iterator();
		while (it.hasNext()) {
			CashSlideData item = it.next();
			String path = FileUtil.getSavePath(item.getDownloadItem().getPath());
			if (!FileUtil.exists(path)) {
				// Removing through the iterator keeps the loop valid while the list shrinks.
				it.remove();
				super.markFailed(context, item);
				log.warn("cashslide not exist id:{},path={}", item.getId(), path);
			}
		}
		return list;
	}

	@Override
	protected void onDownload(AbstractContentData data) {
		CashSlideData cashSlideData = (CashSlideData) data;
		log.info("[task_ua]get_task id={}", cashSlideData.getId());
		IUaMap uaMap = UaTracker.createUaMap();
		uaMap.append("id", cashSlideData.getId());
		UaTracker.log(UaEvent.get_task, uaMap);
	}

	/**
	 * Unlike onDownload, this also refreshes the cash slide provider, so the provider picks up the
	 * finished download.
	 */
	@Override
	protected void onDownloaded(AbstractContentData data) {
		CashSlideData cashSlideData = (CashSlideData) data;
		log.info("[task_ua]get_task_image id={}", cashSlideData.getId());
		IUaMap uaMap = UaTracker.createUaMap();
		uaMap.append("id", cashSlideData.getId());
		UaTracker.log(UaEvent.get_task_image, uaMap);
		ModuleProviders.getCashSlideProvider().refresh();
	}

	/**
	 * Each entry yields exactly one download item, its own.
	 */
	@Override
	protected List createDownloadItems(AbstractContentData data) {
		CashSlideData cashSlideData = (CashSlideData) data;
		List list = new ArrayList(1);
		list.add(cashSlideData.getDownloadItem());
		return list;
	}
}
