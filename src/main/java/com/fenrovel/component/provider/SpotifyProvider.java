/*
 * Declares no methods and, unlike the other providers, does not extend IModuleProvider.
 */
package com.fenrovel.component.provider;

public interface SpotifyProvider {
}
