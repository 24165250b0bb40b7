/*
 * Requests the works counts of followed designers; getList returns the answer's DesignerWorksData
 * children in order and skips any child of another class.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.DesignerWorksData;
import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;

import java.util.List;

/**
 * Asks the server how many works each designer the user follows has.
 */
public class DesignerWorksProtocol extends AbstractSimpleProtocol {

    public final List<DesignerWorksData> getList() {
        return getChildren(DesignerWorksData.class);
    }
}
