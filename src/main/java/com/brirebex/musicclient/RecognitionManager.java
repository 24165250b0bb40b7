/*
 * Starts, stops and cancels one recognition at a time, with state recording which kind of task is
 * running. startMicRecognize submits a MicRecognizeThread to a shared executor, while
 * startFileRecognize starts a FileRecognizeThread directly. stop and cancel forward to the task
 * that state names and then return to idle. state goes back to idle only through stop or cancel,
 * not when a task finishes on its own, so a start after a finished run is ignored until one of
 * them is called.
 */
package com.brirebex.musicclient;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.concurrent.Future;

public final class RecognitionManager
{
	private static final int	STATE_IDLE		= 0;
	private static final int	STATE_MIC_RUN	= 1;
	private static final int	STATE_MIC_RAW	= 2;
	private static final int	STATE_FILE_RUN	= 3;

	private int					state;
	private Context				context;
	private String				appKey;
	private Future<?>			future;
	private MicRecognizeThread	micThread;
	private MicRawRecorder	micTask;
	private FileRecognizeThread	fileTask;
	/**
	 * Not assigned in this class, so it stays 0, and every task runs without a byte limit.
	 */
	private long				durationSeconds;
	private RecognitionListener	listener;

	public RecognitionManager(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
		// Fills the static device id once, when it is still empty.
		if (TextUtils.isEmpty(Config.deviceId)) {
			Config.deviceId = DeviceUtil.getDeviceId(context);
		}
	}

	public final void setListener(RecognitionListener listener) {
		this.listener = listener;
	}

	public final void startMicRecognize(File file) {
		if (state == STATE_IDLE) {
			state = STATE_MIC_RUN;
			// cancel(false) does not interrupt a task that is already running, so an older thread
			// that is still running keeps going.
			if (micThread != null) {
				micThread = null;
				future.cancel(false);
			}
			micThread = new MicRecognizeThread(context, appKey, durationSeconds, file, listener);
			// The Future is kept so that the next start can cancel a task that is still queued.
			future = ThreadPoolManager.getInstance().getExecutor().submit(micThread);
		}
	}

	public final void stop() {
		if (state == STATE_MIC_RUN) {
			if (micThread != null) {
				micThread.requestStop();
			}
		} else if (state == STATE_MIC_RAW) {
			if (micTask != null)
				micTask.requestStop();
		} else if (state == STATE_FILE_RUN) {
			if (fileTask != null) {
				fileTask.requestStop();
			}
		}
		state = STATE_IDLE;
	}

	public final void cancel() {
		if (state == STATE_MIC_RUN) {
			if (micThread != null) {
				// The native client is cancelled first. The thread's cancel then stops the loop
				// and clears its listener, so no callback follows.
				micThread.getNativeClient().cancel();
				micThread.cancel();
			}
		} else if (state == STATE_MIC_RAW) {
			if (micTask != null) {
				micTask.cancel();
			}
		} else if (state == STATE_FILE_RUN) {
			if (fileTask != null) {
				fileTask.getNativeClient().cancel();
				fileTask.cancel();
			}
		}
		state = STATE_IDLE;
	}

	public final void pauseBuffering() {
		if (state == STATE_MIC_RUN) {
			if (micThread != null) {
				micThread.stopBuffering();
			}
		}
	}

	public final boolean isBuffering() {
		// Reports on the most recent mic thread, even one that has already finished.
		if (micThread != null) {
			return micThread.isBuffering();
		}
		return false;
	}

	public final void startFileRecognize(File audioFile) {
		if (state == STATE_IDLE) {
			state = STATE_FILE_RUN;
			fileTask = new FileRecognizeThread(context, appKey, durationSeconds, audioFile, listener);
			// Runs on its own thread rather than the executor. When state is not idle, the call
			// only logs the state and does nothing.
			fileTask.start();
		} else {
			Log.e("Doreso", "ilegal state " + state);
		}
	}
}
