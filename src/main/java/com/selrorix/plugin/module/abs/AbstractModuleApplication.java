/*
 * Starts module loading when the application process is created, passing the application itself as
 * the module configuration, so subclasses only supply the ModuleConfig settings.
 */
package com.selrorix.plugin.module.abs;

import android.app.Application;
import android.content.Context;

import com.selrorix.plugin.module.ModuleConfig;
import com.selrorix.plugin.module.ModuleManager;

/**
 * 应用module
 */
public abstract class AbstractModuleApplication extends Application implements
		ModuleConfig {

	@Override
	public void onCreate() {
		super.onCreate();
		// super.onCreate runs first so the application context is ready before modules load.
		buildApplication(getApplicationContext(), this);
	}

	@Override
	public void buildApplication(Context context, ModuleConfig config) {
		ModuleManager.loadModules(context, config);
	}

}
