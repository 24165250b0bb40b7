/*
 * Single shared manager for flash content. updateFromServer sends the stored refresh time,
 * processes the returned flash list and stores the response's refresh time for the next request.
 * Each flash item contributes an image URL and a thumbnail URL to download. onDownload logs one
 * usage event per item.
 */
package panel;

import android.content.Context;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.AbstractContentData;
import com.fenrovel.common.data.simple.local.FlashData;
import com.fenrovel.common.data.simple.local.FlashItem;
import com.fenrovel.common.data.simple.protocol.FlashProtocol;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.ProtocolErrorPackage;

import java.util.ArrayList;
import java.util.List;

public class FlashManager extends ContentHandler{

	private Logger log = LoggerFactory.getLogger(FlashManager.class);
	private static FlashManager instance;

	private FlashManager() {
		super(new ContentStore<FlashData>() {
			@Override
			protected String getType() {
				return "flash";
			}
			
		});
	}

	public static FlashManager getInstance() {
		if (instance == null) {
			instance = new FlashManager();
		}
		return instance;
	}
	
	@Override
	public boolean updateFromServer(final Context context) {
		boolean result = false;
		final FlashProtocol request = new FlashProtocol();
		// Sends back the value saved under this key by the previous successful response.
		request.setRefreshTime(getUserInfo("flash_content_refresh_time"));
		IProtocolCallBack callBack = new IProtocolCallBack() {
			@Override
			public void handleSimpleData(SimpleData resp) {
				try {
					FlashProtocol flashProtocol = (FlashProtocol) resp;
					processList(flashProtocol.getFlashList());
					// Saved only after processList returns. If processing throws, the old refresh
					// time stays and the next request sends it again.
					saveUserInfo("flash_content_refresh_time", flashProtocol.getRefreshTime());
				} catch (Exception e) {
					log.error("", e);
				}
			}
			
			@Override
			public void handleError(ProtocolErrorPackage error) {
			}
		};

		try {
			// True means only that sendRequest returned non-null; exceptions are logged and give
			// false.
			result = ModuleProviders.getServerProvider().sendRequest(request, callBack) != null;
		} catch (Exception e) {
			log.error("", e);
		}
		return result;
	}
	
	@Override
	public void downloadAll(Context context, boolean enable) {
		super.downloadAll(context, enable);
	}

	public List<FlashData> getAll(Context context) {
		return super.getAll(context);
	}

	@Override
	protected void onDownload(AbstractContentData data) {
		FlashData flashData = (FlashData) data;
		// Null data or a null flash list produces no events.
		if (flashData == null || flashData.getFlashList() == null){
			return;
		}
		for (FlashItem item : flashData.getFlashList()) {
			IUaMap m = UaTracker.createUaMap().append("id", item.getId());
			UaTracker.log(UaEvent.push_get_new_flashprops, m);
		}
	}

	@Override
	protected List createDownloadItems(AbstractContentData data) {
		FlashData flashData = (FlashData) data;
		// Two URLs per item, image first and then thumbnail, so three items give a six-entry list;
		// the capacity of two is only a starting size.
		List list = new ArrayList(2);
		for (FlashItem item : flashData.getFlashList()) {
			list.add(item.getImageUrl());
			list.add(item.getThumbUrl());
		}
		return list;
	}
}
