/*
 * Keeps a comma-joined tag list in an auto-syncing store and resets the store when new tags
 * appear.
 */
package com.fenrovel.component.perference;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfoPreferences extends BasePreferences {

	public CategoryInfoPreferences() {
		super("category_info", true);
	}
	
	public static CategoryInfoPreferences getInstance(){
		return create(CategoryInfoPreferences.class);
	}

	public final void updateTagList(List<String> tags) {
		String str = this.getString("taglist", "");
		String[] split = str.split(", ");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < split.length; i++) {
			list.add(split[i]);
		}
		// Tags [a, b] are stored as "a, b". If any given tag is missing from the stored list, the
		// whole store is cleared before the new list and the hasUpdate flag are written. An empty
		// tags list never writes.
		if (!list.containsAll(tags)) {
			clear();
			String s = tags.toString();
			s = s.substring(1, s.length() - 1);
			this.putString("taglist", s);
			this.putBoolean("hasUpdate", true);
		}
	}
}
