package com.selrorix.plugin.module;

/**
 * Looked up under the name alimama. When it is absent, the no-op module is returned instead.
 */
public interface AlimamaModule extends Module {
}
