/*
 * Animates a progress bar toward each requested value instead of jumping to it. setProgress stores
 * the target and, while the bar is visible, queues one update message. The main-thread handler
 * then moves part of the way every 20 ms until it reaches the target. While the bar is hidden the
 * handler is null, and values are applied at once.
 */
package com.fenrovel.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class SmoothProgressBar extends ProgressBar{

	private final static int MSGID_UPDATE_PROGRESS = 2014;  
	private int targetProgress;
	private Handler progressHandler;

	public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SmoothProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmoothProgressBar(Context context) {
		super(context);
	}


	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == View.VISIBLE) {
			// A fresh handler bound to the main looper is made on every show, so steps run on the
			// UI thread whichever thread called setProgress.
			progressHandler = new Handler(Looper.getMainLooper()){
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == MSGID_UPDATE_PROGRESS) {
						int current = getProgress();
						int target = targetProgress;
						int interval = 3;
						int delta = target - current;
						// A target below the current value also gives a delta under 2, so
						// decreases are applied in one jump.
						if(delta<2){
							SmoothProgressBar.this.setProgressInner(target);
						}else{
							// A step is one third of the remaining gap, at least 1. For example,
							// going from 10 to 40 passes 20, 26, 30, 33, 35, 36, 37, 38, 39 and
							// then lands on 40.
							// The step goes straight to the bar: incrementProgressBy would call
							// setProgress here and make the step the new target.
							int increment = Math.max(1, delta/interval);
							SmoothProgressBar.this.setProgressInner(current + increment);
							if (!hasMessages(MSGID_UPDATE_PROGRESS)) {  
								Message lastMsg = Message.obtain(this, MSGID_UPDATE_PROGRESS);                    
								this.sendMessageDelayed(lastMsg, 20);  
							}     
						}
					}
				}
			};
		}else{
			progressHandler = null;
		}
	}
	
	private void setProgressInner(int progress) {
		super.setProgress(progress);
	}


	@Override
	public synchronized void setProgress(int progress) {
		targetProgress = progress;
		if (progressHandler == null) {
			super.setProgress(progress);
			return;
		}

		// A pending step reads targetProgress when it runs, so a new target set here is picked up
		// without queuing a second message.
		if (progressHandler.hasMessages(MSGID_UPDATE_PROGRESS)) {
			return;
		}

		Message msg = Message.obtain(progressHandler, MSGID_UPDATE_PROGRESS);  
		/* 插入一条消息到消息列表并且处理 */                
		progressHandler.sendMessageDelayed(msg, 20);  

	}

}
