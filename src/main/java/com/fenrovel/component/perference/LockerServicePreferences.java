/*
 * Stores one flag per module in the locker_service store, keyed by the module enum's name. Unlike
 * ModulePreferences, an unset module reads as disabled.
 */
package com.fenrovel.component.perference;

import com.fenrovel.component.provider.IModuleProvider;

public class LockerServicePreferences extends BasePreferences {

	public static LockerServicePreferences getInstance(){
		return create(LockerServicePreferences.class);
	}
	
	public LockerServicePreferences() {
		super("locker_service");
	}
		
		public final boolean isModuleEnabled(IModuleProvider.MODULE_NAME module){
			return super.getBoolean(module.name(), false);
		}
		
		public final void setModuleEnabled(IModuleProvider.MODULE_NAME module , boolean blooean){
			 super.putBoolean(module.name(), blooean);
		}
	
}
