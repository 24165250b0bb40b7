/*
 * Opens the dialog store with default flags; writes send no change notification.
 */
package com.fenrovel.component.perference;

public class DialogPreferences extends BasePreferences{

	public static DialogPreferences getInstance(){
		return BasePreferences.create(DialogPreferences.class);
	}
	
	public DialogPreferences() {
		super("dialog");
	}
}
