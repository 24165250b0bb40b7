/*
 * Requests the lock-screen panel items; getPanels returns only the top-level PanelData children in
 * order, so a folder's items stay inside that folder's entry.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.PanelData;
import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;

import java.util.List;

/**
 * Asks the server for the items of the lock-screen panel; folders hold their items.
 */
public class PanelProtocol extends AbstractSimpleProtocol {

    public final List<PanelData> getPanels() {
        return getChildren(PanelData.class);
    }
}
