/*
 * Declares one refresh call; ModuleProviders leaves sprint_floating out of its startup presence
 * check.
 */
package com.fenrovel.component.provider;

public interface SprintFloatingProvider extends IModuleProvider {

	void refreshSprint();

}
