/*
 * Base for module screens that run inside a host Activity. The two-argument onCreate stores that
 * activity and then calls the one-argument onCreate that subclasses override. Every other
 * lifecycle and key callback does nothing, and the boolean ones return false, so subclasses
 * override only what they need.
 */
package com.selrorix.plugin.module.abs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import panel.ActivityHost;

public abstract class ActivityModuleBase implements ActivityHost {

	/**
	 * Null until onCreate(Bundle, Activity) has run.
	 */
	private Activity activity;

	@Override
	public final Activity getActivity() {
		return activity;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState, Activity activity) {
		this.activity = activity;
		onCreate(savedInstanceState);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void finishHost() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public boolean dispatchKeyDown(int keyCode) {
		return false;
	}

	@Override
	public boolean dispatchKeyUp(int keyCode) {
		return false;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onRestart() {
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onStop() {

	}
}
