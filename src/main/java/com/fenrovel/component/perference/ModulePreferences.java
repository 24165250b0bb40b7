/*
 * Stores per-module enabled, exists and delay values in the module store and rebuilds its backing
 * instance on each construction.
 */
package com.fenrovel.component.perference;

import com.fenrovel.component.provider.IModuleProvider;

public class ModulePreferences extends BasePreferences {

	public static ModulePreferences getInstance(){
		return create(ModulePreferences.class);
	}
	
	public ModulePreferences() {
		super("module", true, true);
	}
		
		/**
		 * Unset modules read as enabled and existing. The enabled key is the enum's name(), while
		 * the exists_ and delay_ keys come from string concatenation of the enum, which means its
		 * toString().
		 */
		public final boolean isModuleEnabled(IModuleProvider.MODULE_NAME module){
			return super.getBoolean(module.name(), true);
		}
		
		public final void setModuleEnabled(IModuleProvider.MODULE_NAME module , boolean blooean){
			 super.putBoolean(module.name(), blooean);
		}
		
		public final void setModuleDelay(IModuleProvider.MODULE_NAME module , long delay){
			super.putLong("delay_"+module, delay);
		}
		
		public final boolean isModuleExists(IModuleProvider.MODULE_NAME module) {
			return super.getBoolean("exists_"+module, true);
		}

		public final void setModuleExists(IModuleProvider.MODULE_NAME module,
				boolean pluginExist) {
			super.putBoolean("exists_"+module, pluginExist);
		}

		/**
		 * Returns 0 when no delay was stored.
		 */
		public final long getModuleDelay(IModuleProvider.MODULE_NAME module) {
			return super.getLong("delay_"+module, 0l);
		}
	
}
