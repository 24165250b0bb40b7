package com.fenrovel.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows each value set through setTextContent for about 150 ms, then the display is replaced by a
 * mask while textContent keeps the real value.
 */
public class PasswordTextView extends TextView {

	private final String mask = "*";
	TextChangedListener textChangedListener;
	private Handler clearHandler;
	String textContent = "";


	public PasswordTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearHandler = new PasswordMaskHandler(this);
	}

	public void setOnTextChangedListener(TextChangedListener listener) {
		this.textChangedListener = listener;
	}	

	/**
	 * Null or empty input clears the display and drops a mask still to come.
	 */
	public void setTextContent(String s) {
		textContent = s;
		if (!TextUtils.isEmpty(s)) {
			setText(s);
			// Each non-empty call starts its own thread, and each thread later sends one mask
			// message unless the text was cleared meanwhile.
			new Thread(new ClearTextTask()).start();
		}else{
			clearHandler.removeMessages(0);
			setText("");
		}
	}

	public String getTextContent() {
		return textContent;
	}

	// shows the typed text briefly, then asks the handler to mask it
	private final class ClearTextTask implements Runnable {

		@Override
		public final void run() {
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The message runs on the thread whose looper the handler was built with, which is the
			// thread that constructed this view, so setText is not called from the worker thread. A
			// text cleared meanwhile gets no mask.
			if (!TextUtils.isEmpty(PasswordTextView.this.textContent)) {
				PasswordTextView.this.clearHandler.sendEmptyMessage(0);
			}
		}
	}

	public interface TextChangedListener {
		public void onTextChanged();
	}

}
