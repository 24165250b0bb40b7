/*
 * Requests the cash slide page's slides; getCashSlideList returns the answer's CashSlideData
 * children in received order and leaves other children out.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.CashSlideData;
import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;

import java.util.List;

/**
 * Asks the server for the slides of the cash slide page.
 */
public class CashSlideProtocol extends AbstractSimpleProtocol {

    public final List<CashSlideData> getCashSlideList() {
        return getChildren(CashSlideData.class);
    }
}
