/*
 * Fluent holder for a task's name, identifier and Bundle data: each setter stores its value and
 * returns this so calls can chain, and the getters read the values back.
 */
package com.fenrovel.component.provider.impl;

import android.os.Bundle;

public final class TaskBuilder {

	private String name;

	private Bundle taskData;

	private String identifier;

	public final TaskBuilder setTaskData(Bundle taskData) {
		// Stores the Bundle reference as given, so later changes to that Bundle show through
		// getTaskData.
		this.taskData = taskData;
		return this;
	}

	public final TaskBuilder setIdentifier(String identifier) {
		this.identifier = identifier;
		return this;
	}

	public final TaskBuilder setName(String name) {
		this.name = name;
		return this;
	}

	public final String getName() {
		return name;
	}

	public final Bundle getTaskData() {
		return taskData;
	}

	public final String getIdentifier() {
		return identifier;
	}
}
