/*
 * Runs on the looper it was built on, replaces a PasswordTextView's shown text with one mask
 * character, then notifies its listener.
 */
package com.fenrovel.ui.view;

import android.os.Handler;
import android.os.Message;

final class PasswordMaskHandler extends Handler {
	
	final PasswordTextView textView;
	
	PasswordMaskHandler(PasswordTextView dest) {
		super();
		textView = dest;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		textView.setText("*");
		if (textView.textChangedListener != null) {
			textView.textChangedListener.onTextChanged();
		}
	}
}
