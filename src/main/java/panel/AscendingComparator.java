/*
 * Orders panel items by getOrder, smallest first, with equal orders comparing as 0; reloadAll
 * applies it as the first of its two sorts.
 */
package panel;

import java.util.Comparator;

final class AscendingComparator implements Comparator {
    final AppPanelManager owner;

    AscendingComparator(AppPanelManager owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        PanelItem li = (PanelItem) lhs;
        PanelItem ri = (PanelItem) rhs;

        if (li.getOrder() > ri.getOrder()){
            return 1;
        } else if (li.getOrder() < ri.getOrder()){
            return -1;
        }
        return 0;
    }
}
