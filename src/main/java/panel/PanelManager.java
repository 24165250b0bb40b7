/*
 * Stores panels as flat records, one per panel and one per child, and rebuilds the nesting when
 * they are read. processList saves each top-level panel and then each of its children. getAll
 * splits the stored records into children, identified by a non-empty parent id, and top-level
 * panels. It then fills each panel's child list from the stored child records. Unlike the other
 * managers, it has a public constructor instead of a shared instance.
 */
package panel;

import android.content.Context;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.AbstractContentData;
import com.fenrovel.common.data.simple.local.PanelData;
import com.fenrovel.common.data.simple.protocol.PanelProtocol;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.ProtocolErrorPackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PanelManager extends ContentHandler {

	private Logger log = LoggerFactory.getLogger(PanelManager.class);

	public PanelManager() {
		super(new ContentStore<PanelData>() {
			
			protected String getType() {
				return "panel";
			}
			
		});
	}

	@Override
	public boolean updateFromServer(final Context context) {
		boolean result = false;
		log.warn("updateFromServer[begin]");
		final PanelProtocol request = new PanelProtocol();

		IProtocolCallBack callBack = new IProtocolCallBack() {

			@Override
			public void handleSimpleData(SimpleData resp) {
				try {
					PanelProtocol respProtocol = (PanelProtocol) resp;
					log.warn("updateFromServer[sus][size={}]", respProtocol
							.getPanels().size());
					processList(respProtocol.getPanels());
					// The panel is marked as having news only after processing succeeds, never
					// when an exception was thrown above.
					ModuleProviders.getPanelProvider().markPanelHasNew();
				} catch (Exception e) {
					log.error("", e);
				}
			}

			@Override
			public void handleError(ProtocolErrorPackage error) {
			}
		};

		try {
			result = ModuleProviders.getServerProvider().sendRequest(request, callBack) != null;
		} catch (Exception e) {
			log.error("", e);
		}
		return result;
	}

	public List<PanelData> getAll(Context context) {
		List<PanelData> list = super.getAll(context);
		Map<String, PanelData> childMap = new HashMap();
		// Child records are keyed by their own id and taken out, so the returned list holds only
		// top-level panels.
		for (Iterator it = list.iterator(); it.hasNext();) {
			PanelData panel = (PanelData) it.next();
			if (!StringUtil.isEmpty(panel.getParentId())) {
				childMap.put(panel.getId(), panel);
				it.remove();
			}
		}

		for (PanelData panel : list) {
			if (!panel.hasChildren() || panel.getChildren().size() <= 0) {
				continue;
			}
			// A child listed under a panel but absent from the stored child records is removed.
			// For example, children [B, C] with only B stored become [B], and B's info is taken
			// from its stored record.
			for (Iterator it = panel.getChildren().iterator(); it.hasNext();) {
				PanelData child = (PanelData) it.next();
				if (childMap.containsKey(child.getId())) {
					child.setInfo(childMap.get(child.getId()).getInfo());
				} else {
					it.remove();
				}
			}

		}
		return list;
	}

	@Override
	protected void processList( List list) {
		for (Iterator it = list.iterator(); it.hasNext();) {
			PanelData panel = (PanelData) it.next();
			// The parent is saved before its children, and each child is saved as its own record.
			super.save(panel);
			if (panel.getChildren() == null || panel.getChildren().size() <= 0) {
				continue;
			}
			for (Iterator it2 = panel.getChildren().iterator(); it2.hasNext();) {
				PanelData child = (PanelData) it2.next();
				super.save(child);
			}
		}
	}

	@Override
	protected void onDownload(AbstractContentData data) {
	}

	@Override
	protected void onDownloaded(AbstractContentData data) {
		ModuleProviders.getPanelProvider().markPanelHasNew();
	}

	@Override
	protected List createDownloadItems(AbstractContentData data) {
		PanelData panelData = (PanelData) data;
		List list = new ArrayList(1);
		// A panel with an empty download path gets an empty list, so nothing is fetched for it.
		if (!StringUtil.isEmpty(panelData.getDownloadItem().getPath())) {
			list.add(panelData.getDownloadItem());
		}
		return list;
	}
}
