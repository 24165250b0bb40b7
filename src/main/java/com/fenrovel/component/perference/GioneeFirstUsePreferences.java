/*
 * Tracks a single first-use flag. isFirstUse reads true until markFirstUseDone stores false, and
 * nothing in this class writes true back.
 */
package com.fenrovel.component.perference;

public class GioneeFirstUsePreferences extends BasePreferences {

	protected GioneeFirstUsePreferences(){
		super("gioneefirstuse");
	}
	
	public static GioneeFirstUsePreferences getInstance(){
		return create(GioneeFirstUsePreferences.class);
	}

	public final void markFirstUseDone() {
		this.putBoolean("gioneefirst_first_use", false);
	}
	
	public final boolean isFirstUse(){
		return this.getBoolean("gioneefirst_first_use", true);
	}
}
