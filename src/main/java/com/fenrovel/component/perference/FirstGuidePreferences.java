/*
 * An auto-syncing first_guide store with no getInstance, so callers construct it directly or
 * through create.
 */
package com.fenrovel.component.perference;

public final class FirstGuidePreferences extends BasePreferences {

	public FirstGuidePreferences() {
		super("first_guide", true);
	}

	public enum ScreenName {
		homePageFragment, firstGuideFragment
	}

}
