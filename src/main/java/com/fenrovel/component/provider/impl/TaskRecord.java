package com.fenrovel.component.provider.impl;

/**
 * One stored task; declares no members.
 */
public final class TaskRecord {
}
