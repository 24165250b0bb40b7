package com.fenrovel.component.provider;

/**
 * The encryptor module; declares no members of its own.
 */
public interface EncryptorProvider extends IModuleProvider {
}
