/*
 * Adds nothing to ProgressCallback and only gives that contract a separate type.
 */
package com.fenrovel.component.provider.impl;

public abstract interface ManagedListener extends ProgressCallback {
}
