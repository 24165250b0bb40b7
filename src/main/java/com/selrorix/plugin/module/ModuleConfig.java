/*
 * enable and disable return function names as string arrays. buildApplication receives a context
 * along with a config, which may be this same object.
 */
package com.selrorix.plugin.module;

import android.content.Context;

/**
 * What an application hands to the module registry: the functions it switches on and off, its
 * product name and the hook that registers its modules.
 */
public interface ModuleConfig {

    public void initModule();

    public String[] enable();

    public String[] disable();

    public String getProduct();

    public void buildApplication(Context context, ModuleConfig config);

}
