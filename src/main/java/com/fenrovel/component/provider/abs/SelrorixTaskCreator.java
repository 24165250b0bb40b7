package com.fenrovel.component.provider.abs;

/**
 * The name some task factories use for SelrorixTaskProvider.
 */
public abstract class SelrorixTaskCreator extends SelrorixTaskProvider {
}
