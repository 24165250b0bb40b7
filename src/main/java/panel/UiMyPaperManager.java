/*
 * Adds a wallpaper to the user's collection by setting its favorite value, enabling it if it has
 * no state yet, and saving it to the card table; with notify set, it also sends a sync to the lock
 * screen process.
 */
package panel;

import android.content.Intent;

import com.fenrovel.common.data.simple.local.ResourceData;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.MyPaperManager;

/**
 * Keeps the user's own wallpapers: recorded wallpapers marked favourite ("1").
 */
public class UiMyPaperManager implements MyPaperManager {

    /**
     * The sync operation that tells the lock screen process the user's wallpapers changed.
     */
    static final String OPERATION_ADDED = "my_paper_added";

    /**
     * Marks the wallpaper the user's own and keeps it; notify also tells the lock screen processes
     * that their list changed.
     */
    @Override
    public void addPaper(ResourceData paper, boolean notify) {
        paper.setValue("favorite", "1");
        // An existing state such as "0" is left unchanged, so a disabled paper stays disabled.
        if (paper.getState() == null) {
            paper.setValue("state", "1");
        }
        savePaper(paper);
        if (notify) {
            ModuleProviders.getUIProvider().sendSyncModule(new Intent(), IModuleProvider.MODULE_METHOD.sync_process,
                    IStatusProvider.PROCESS_TYPE.lockscreen, OPERATION_ADDED);
        }
    }

    @Override
    public void savePaper(ResourceData paper) {
        // Saves the row as given, without touching its favorite or state values.
        ModuleProviders.getDatabaseProvider().getCardDao().save(paper);
    }
}
