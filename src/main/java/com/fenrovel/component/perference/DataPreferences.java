/*
 * Opens the data store with default flags; writes send no change notification.
 */
package com.fenrovel.component.perference;

public class DataPreferences extends BasePreferences{

	public static DataPreferences getInstance(){
		return BasePreferences.create(DataPreferences.class);
	}
	
	public DataPreferences() {
		super("data");
	}
}
