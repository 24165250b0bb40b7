/*
 * Gives typed key-value access over one named SelrorixPreferences store and is shared by every
 * store class in this package. Each subclass fixes the store name and two flags in its
 * constructor. Every write goes straight to the backing store. When autoSync is on and
 * reloadInstance is off, each write is followed by a change notification keyed by the store name.
 */
package com.fenrovel.component.perference;

import java.util.Map;

import panel.Logger;
import panel.LoggerFactory;

public class BasePreferences {
	
	private final String name;
	private final boolean autoSync;
	private final boolean reloadInstance;
	private final SelrorixPreferences preferences;
	private static Logger logger = LoggerFactory.getLogger(BasePreferences.class);

	protected BasePreferences(String name) {
		this(name, false);
	}

	protected BasePreferences(String name, boolean autoSync) {
		this(name, autoSync, false);
	}

	/**
	 * With reloadInstance true, every construction builds a fresh backing instance that replaces
	 * the cached one, and such stores never send change notifications from their writes.
	 */
	protected BasePreferences(String name, boolean autoSync, boolean reloadInstance) {
		this.name = name;
		this.autoSync = autoSync;
		this.reloadInstance = reloadInstance;
		this.preferences = SelrorixPreferences.getInstance(name, reloadInstance);
	}

	/**
	 * Builds a new wrapper through the no-argument constructor by reflection, so each call returns
	 * a distinct object. It logs and returns null when the class cannot be instantiated.
	 */
	public static <T extends BasePreferences> T create(Class<T> t) {
		T result = null;
		try {
			result = t.newInstance();
		} catch (InstantiationException e) {
			logger.error("", e);
		} catch (IllegalAccessException e) {
			logger.error("", e);
		}
		return result;
	}
	
	public final void remove(String key){
		preferences.removeKey(key);
		if(autoSync && !reloadInstance){
			preferences.notifyChanged();
		}
	}
	
	public final boolean contains(String key){
		return preferences.containsKey(key);
	}

	public final String getString(String key, String dftValue) {
		return preferences.getString(key, dftValue);
	}

	public final void putString(String key, String string) {
		preferences.putString(key, string);
		if (autoSync && !reloadInstance) {
			preferences.notifyChanged();
		}
	}

	public final boolean getBoolean(String key, boolean dftValue) {
		return preferences.getBoolean(key, dftValue);
	}

	public final void putBoolean(String key, boolean booleanValue) {
		preferences.putBoolean(key, booleanValue);
		logger.info("put name:{} key:{} value:{}", this.name, key, booleanValue);
		if (autoSync && !reloadInstance) {
			preferences.notifyChanged();
		}
	}

	public final int getInt(String key, int dftValue) {
		return preferences.getInt(key, dftValue);
	}

	public final void putInt(String key, int intValue) {
		preferences.putInt(key, intValue);
		if (autoSync && !reloadInstance) {
			preferences.notifyChanged();
		}
	}

	public final long getLong(String key, long dftValue) {
		return preferences.getLong(key, dftValue);
	}

	public final void putLong(String key, long longValue) {
		preferences.putLong(key, longValue);
		if (autoSync && !reloadInstance) {
			preferences.notifyChanged();
		}
	}

	public final void clear() {
		preferences.clear();
		if (autoSync && !reloadInstance) {
			preferences.notifyChanged();
		}
	}
	
	public final Map<String, ?> getAll() {
		return preferences.getAll();
	}

}
