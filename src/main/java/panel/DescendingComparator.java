/*
 * Puts panel items with a higher getActiveFlag first. As reloadAll's second sort, which is stable,
 * it groups items by that flag while keeping order-number sequence within each group.
 */
package panel;

import java.util.Comparator;

final class DescendingComparator implements Comparator {
    final AppPanelManager owner;

    DescendingComparator(AppPanelManager owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        PanelItem li = (PanelItem) lhs;
        PanelItem ri = (PanelItem) rhs;

        if (li.getActiveFlag() > ri.getActiveFlag()){
            return -1;
        } else if (li.getActiveFlag() < ri.getActiveFlag()){
            return 1;
        }
        return 0;
    }
}
