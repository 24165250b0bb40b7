/*
 * Wraps one platform SharedPreferences file and keeps a process-wide cache of wrappers keyed by
 * the name callers pass in. getInstance returns the cached wrapper unless asked for a new one.
 * Every write is committed synchronously. notifyChanged passes the unprefixed cache key to the
 * preference provider.
 */
package com.fenrovel.component.perference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.util.function.Function;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import panel.Logger;
import panel.LoggerFactory;

public final class SelrorixPreferences {

	private final String name;
	/**
	 * Holds the name exactly as passed to getInstance, kept apart from name because the file name
	 * may get a prefix.
	 */
	private final String cacheKey;
	private final SharedPreferences sharedPreferences;
	private static Map<String, SelrorixPreferences> instances = new ConcurrentHashMap<String, SelrorixPreferences>();

	private Logger logger = LoggerFactory.getLogger(SelrorixPreferences.class);

	private SelrorixPreferences(String name) {
		this.cacheKey = name;
		// With the sdk function on, the file name gets the selrorix_ prefix unless it already has
		// it. For example, "data" opens selrorix_data while the cache still uses "data".
		if (Function.sdk.isEnable()) {
			if (!name.startsWith("selrorix_")) {
				this.name = "selrorix_" + name;
			} else {
				this.name = name;
			}
			logger.error("create sdk preference name:{}", this.name);
		} else {
			this.name = name;
			logger.info("SelrorixPreferences name:{}", this.name);
		}
		// Multi-process mode is requested on HONEYCOMB and later, and private mode before it.
		int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
		this.sharedPreferences = ModuleProviders.getContext().getSharedPreferences(this.name, mode);
	}

	/**
	 * With isnew true, this always builds a new wrapper and replaces any cached one under the same
	 * name. Otherwise the cached wrapper is reused, and one is built only on first use.
	 */
	public static SelrorixPreferences getInstance(final String name, boolean isnew) {
		SelrorixPreferences ins = instances.get(name);
		if (ins == null || isnew) {
			ins = new SelrorixPreferences(name);
			instances.put(name, ins);
		}
		return ins;
	}

	public static SelrorixPreferences removeInstance(final String name) {
		SelrorixPreferences ins = instances.remove(name);
		return ins;
	}

	protected final void clear() {
		sharedPreferences.edit().clear().commit();
	}

	protected final void removeKey(String key) {
		sharedPreferences.edit().remove(key).commit();
	}

	protected final boolean containsKey(String key) {
		return sharedPreferences.contains(key);
	}

	protected final Map<String, ?> getAll() {
		return sharedPreferences.getAll();
	}

	/**
	 * String reads and writes log the store name and key, never the value.
	 */
	public final String getString(String key, String dftValue) {
		String value = this.sharedPreferences.getString(key, dftValue);
		logger.warn("preference name:{} get key:{}", name, key);
		return value;
	}

	public final void putString(String key, String string) {
		sharedPreferences.edit().putString(key, string).commit();
		logger.warn("preference name:{} put key:{}", name, key);
	}

	protected final boolean getBoolean(String key, boolean dftValue) {
		return this.sharedPreferences.getBoolean(key, dftValue);
	}

	protected final void putBoolean(String key, boolean booleanValue) {
		this.sharedPreferences.edit().putBoolean(key, booleanValue).commit();
	}

	protected final int getInt(String key, int dftValue) {
		return this.sharedPreferences.getInt(key, dftValue);
	}

	protected final void putInt(String key, int intValue) {
		this.sharedPreferences.edit().putInt(key, intValue).commit();
	}

	protected final long getLong(String key, long dftValue) {
		return this.sharedPreferences.getLong(key, dftValue);
	}

	protected final void putLong(String key, long longValue) {
		this.sharedPreferences.edit().putLong(key, longValue).commit();
	}

	/**
	 * Tells the other processes to drop their cached instance; the name sent is the cache key.
	 */
	protected final void notifyChanged() {
		ModuleProviders.getPreferenceProvider().setPreferenceValue(cacheKey);
	}
}
