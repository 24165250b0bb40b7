/*
 * Supplies the root view that a folder item fills and shows on launch.
 */
package panel;

import android.view.View;

public interface FolderView {
    View getContentView();
}
