package com.fenrovel.component.provider.abs;

import com.fenrovel.component.provider.impl.SelrorixTaskFactory;

/**
 * Base of the factories registered with the task service, one per task type: each builds its task
 * again from the task's data.
 */
public abstract class SelrorixTaskProvider implements SelrorixTaskFactory {
}
