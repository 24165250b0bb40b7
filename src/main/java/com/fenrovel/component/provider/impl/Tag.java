/*
 * Empty interface that declares no methods and serves as a type tag.
 */
package com.fenrovel.component.provider.impl;

public abstract interface Tag {
}
