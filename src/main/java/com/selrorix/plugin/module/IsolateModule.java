package com.selrorix.plugin.module;

/**
 * Looked up under the name isolate. When it is absent, the no-op module is returned instead.
 */
public interface IsolateModule extends Module {
}
