/*
 * Declares a single no-argument refresh() callback; each implementer decides what it redoes.
 */
package panel;

public interface Refreshable {
    void refresh();
}
