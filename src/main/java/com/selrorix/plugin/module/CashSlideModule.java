package com.selrorix.plugin.module;

/**
 * Looked up under the name cashSlide. When it is absent, the no-op module is returned instead.
 */
public interface CashSlideModule extends Module {
}
