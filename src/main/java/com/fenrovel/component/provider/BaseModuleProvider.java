/*
 * Marker interface that adds nothing to IModuleProvider.
 */
package com.fenrovel.component.provider;

public interface BaseModuleProvider extends IModuleProvider{
}
