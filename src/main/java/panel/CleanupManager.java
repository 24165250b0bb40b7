/*
 * Walks the cache folder depth-first, deleting every file and subfolder but leaving the folder
 * itself. It returns the summed size of the files whose deletion succeeded.
 */
package panel;

import com.fenrovel.component.provider.ModuleProviders;

import java.io.File;

/**
 * Empties the app's cache folder.
 */
public final class CleanupManager {

    private static final CleanupManager INSTANCE = new CleanupManager();

    private CleanupManager() {
    }

    public static CleanupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes everything in the cache folder; returns the bytes freed.
     */
    public long cleanUp() {
        return delete(ModuleProviders.getContext().getCacheDir(), false);
    }

    /**
     * self is false only for the cache folder, so it survives while everything under it goes.
     * listFiles is null for a plain file or an unreadable folder, so the recursion stops there.
     */
    private static long delete(File file, boolean self) {
        long freed = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                freed += delete(child, true);
            }
        }
        if (self) {
            // The size is read before deleting, since a deleted file has none; folders add 0, and
            // a failed delete adds nothing.
            long length = file.isFile() ? file.length() : 0;
            if (file.delete()) {
                freed += length;
            }
        }
        return freed;
    }
}
