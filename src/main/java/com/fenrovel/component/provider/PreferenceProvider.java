/*
 * Declares one call taking preference data as a single string.
 */
package com.fenrovel.component.provider;

public interface PreferenceProvider extends IModuleProvider {

	void setPreferenceValue(String preferenceData);

}
