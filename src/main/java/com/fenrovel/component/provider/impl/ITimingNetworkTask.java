/*
 * A unit of periodic network work: getPeriod sets how often it is due, and run reports whether it
 * succeeded. EmptyProvider.register accepts one and drops it.
 */
package com.fenrovel.component.provider.impl;

import android.content.Context;

import com.fenrovel.planting.utils.EnumUtil;

/**
 * Network work that the timing module runs when a trigger finds it due.
 */
public interface ITimingNetworkTask {

	EnumUtil.TaskName getTaskName();

	/**
	 * How long after its last run the task is due again, in milliseconds.
	 */
	long getPeriod();

	/**
	 * Does the work; true when it succeeded.
	 */
	boolean run(Context context);
}
