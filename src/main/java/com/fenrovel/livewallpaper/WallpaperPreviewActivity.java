package com.fenrovel.livewallpaper;

import android.os.Bundle;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.plugin.module.abs.ActivityModuleBase;

public final class WallpaperPreviewActivity extends ActivityModuleBase {

	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		ModuleProviders.getUIProvider().getPreviewStarter().start();
    }
	
	
    @Override
    public final void onStart() {
    	// Closes as soon as it starts, clears the selected flag, then asks the suicide manager to
    	// end; the preview itself is launched from onCreate.
    	getActivity().finish();
    	ModuleProviders.getSuicideManagerProvider().setWallpaperSelected(false);
		ModuleProviders.getSuicideManagerProvider().suicide();
	}
}
