/*
 * Answers two questions for the provider framework: readiness checks that the Play Store package
 * is installed, and validity checks live network connectivity.
 */
package panel;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.StateChecker;
import com.fenrovel.planting.utils.NetworkState;
import com.fenrovel.planting.utils.PackageUtil;

/**
 * Whether the app's store page can be opened: ready when the Play Store is installed, valid while
 * the network is up.
 */
public class UiStateChecker implements StateChecker {

    @Override
    public boolean isValid() {
        // Refreshed on every call, so isConnected reads the current state rather than whatever was
        // last recorded.
        NetworkState.refresh();
        return NetworkState.isConnected();
    }

    @Override
    public boolean isReady() {
        return PackageUtil.isInstalled(ModuleProviders.getContext(), "com.android.vending");
    }
}
