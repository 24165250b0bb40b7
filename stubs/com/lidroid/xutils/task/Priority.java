/*
 * Stand-in for xUtils' task priority (com.lidroid.xutils.task.Priority), which is not served here:
 * the priorities the app's download code asks for, most urgent first.
 */
package com.lidroid.xutils.task;

/**
 * Lacks xUtils' UI_NORMAL and BG_NORMAL.
 */
public enum Priority {
    UI_TOP, UI_LOW, DEFAULT, BG_TOP, BG_LOW
}
