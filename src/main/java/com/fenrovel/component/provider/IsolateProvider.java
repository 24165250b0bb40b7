package com.fenrovel.component.provider;

/**
 * 隔离管理器
 * 
 */
public interface IsolateProvider extends IModuleProvider {

	void refreshIsolate();
}
