/*
 * Default switch provider: every function is enabled unless ModuleManager.productType equals
 * "release", and a null product type counts as enabled.
 */
package com.selrorix.plugin.module;

final class DefaultFunctionSwitch implements FunctionSwitchProvider {

    @Override
    public final boolean functionEnable(String function) {
        return !"release".equals(ModuleManager.productType);
    }

    @Override
    public final void ua(String eventId, String[][] keyValues) {
    }

}
