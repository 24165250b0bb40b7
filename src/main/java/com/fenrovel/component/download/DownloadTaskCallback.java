/*
 * Adapts the HTTP download callbacks for one DownloadTask. Each callback copies the handler's
 * current state into the task, then posts the matching dispatch call to TaskExecutor, where
 * exceptions are logged. startTime and totalElapsed add up running time across stops and restarts,
 * which reportSpeed uses on success or failure. On failure a 404 first tries another URL, a 416
 * counts as finished, and any other code reports connectionError and deletes the partial file.
 */
package com.fenrovel.component.download;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.tools.TaskError;
import com.fenrovel.component.provider.tools.TaskException;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import panel.Logger;
import panel.LoggerFactory;
import panel.RequestCallback;

import java.io.File;

public class DownloadTaskCallback extends RequestCallback<File> {

	private DownloadTask task;
	/**
	 * Milliseconds of running time from earlier runs, added to in onStopped.
	 */
	private long totalElapsed;
	private long startTime;
	private Logger logger = LoggerFactory.getLogger(DownloadTaskCallback.class);

	/**
	 * Package-private; one callback is bound to exactly one task, and a null task throws.
	 */
	DownloadTaskCallback(final DownloadTask downloadTask) {
		if (downloadTask == null) {
			throw new IllegalArgumentException("downloadTask can't be null!");
		}
		this.task = downloadTask;
	}

	@Override
	public final void onStart() {
		// Starting at 1000 and stopping at 4000 adds 3000 to totalElapsed in onStopped.
		this.startTime = System.currentTimeMillis();
		HttpHandler<File> httpHandler = this.task.getHttpHandler();
		if (httpHandler != null) {
			HttpHandler.State currentState = httpHandler.getState();
			this.task.setState(currentState);
		}
		TaskExecutor.getInstance().execute(new Runnable() {
			public void run() {
				try {
					DownloadTaskCallback.this.task
							.dispatchStart(DownloadTaskCallback.this.task);
				} catch (Exception e) {
					DownloadTaskCallback.this.logger.verbose(e);
				}
			}
		});
	}

	@Override
	public final void onStopped() {
		// Adds the time run since onStart to the total and zeroes startTime.
		this.totalElapsed += System.currentTimeMillis() - this.startTime;
		this.startTime = 0L;
		HttpHandler<File> httpHandler = this.task.getHttpHandler();
		if (httpHandler != null) {
			HttpHandler.State currentState = httpHandler.getState();
			this.task.setState(currentState);
		}
		// A cancelled task, unlike a paused one, leaves no partial file.
		if (this.task.isCanceled()) {
			new File(this.task.getSavePath()).delete();
		}
		TaskExecutor.getInstance().execute(new Runnable() {
			public void run() {
				try {
					DownloadTaskCallback.this.task
							.dispatchCancel(DownloadTaskCallback.this.task);
				} catch (Exception e) {
					DownloadTaskCallback.this.logger.verbose(e);
				}
			}
		});
	}

	@Override
	public final void onLoading(final long current, final long total) {
		HttpHandler<File> httpHandler = this.task.getHttpHandler();
		if (httpHandler != null) {
			HttpHandler.State currentState = httpHandler.getState();
			this.task.setState(currentState);
		}
		long size = this.task.getTotalSize();
		// The size callback fires only when the stored size differs from current. It passes the
		// old value and the new one: stored 0, current 4096 gives dispatchSizeChanged(task, 0, 4096).
		if (size != current) {
			final long tempSize = size;
			this.task.setTotalBytes(current);
			TaskExecutor.getInstance().execute(new Runnable() {
				public void run() {
					try {
						DownloadTaskCallback.this.task
								.dispatchSizeChanged(
										DownloadTaskCallback.this.task,
										tempSize, current);
					} catch (Exception e) {
						DownloadTaskCallback.this.logger.verbose(e);
					}
				}
			});
		}
		// Progress is dispatched on every call as (current, total), whether or not the size
		// changed.
		TaskExecutor.getInstance().execute(new Runnable() {
			public void run() {
				try {
					DownloadTaskCallback.this.task.dispatchRun(
							DownloadTaskCallback.this.task, current, total);
				} catch (Exception e) {
					DownloadTaskCallback.this.logger.verbose(e);
				}
			}
		});
	}

	@Override
	public final void onSuccess() {
		reportSpeed();
		HttpHandler<File> httpHandler = this.task.getHttpHandler();
		if (httpHandler != null) {
			HttpHandler.State currentState = httpHandler.getState();
			this.task.setState(currentState);
		}
		TaskExecutor.getInstance().execute(new Runnable() {
			public void run() {
				try {
					DownloadTaskCallback.this.task
							.dispatchFinish(DownloadTaskCallback.this.task);
				} catch (Exception e) {
					DownloadTaskCallback.this.logger.verbose(e);
				}
			}
		});
	}

	@Override
	public final void onFailure(HttpException httpException, String strMsg) {
		reportSpeed();

		HttpHandler<File> httpHandler = this.task.getHttpHandler();
		if (httpHandler != null) {
			HttpHandler.State currentState = httpHandler.getState();
			this.task.setState(currentState);
		}
		// The exception code is switched on as an HTTP status.
		int code = httpException.getExceptionCode();
		this.logger.error(
				"[onFailure()] [key:{}] [errorCode:{}] [message:{}]",
				new Object[] { this.task.getPath(), Integer.valueOf(code),
						strMsg });
		// Declared final so the posted Runnables can capture it; each branch assigns it
		// separately.
		final TaskException taskException;
		switch (code) {
		case 404:
			// When switchUrl() succeeds, the download starts again instead of reporting an error.
			// Only a false result raises connectionError.
			if (this.task.switchUrl()) {
				this.task.start();
			} else {
				taskException = new TaskException(TaskError.connectionError,
						null, strMsg);
				TaskExecutor.getInstance().execute(new Runnable() {
					public void run() {
						try {
							DownloadTaskCallback.this.task
									.dispatchException(
											DownloadTaskCallback.this.task,
											taskException);
						} catch (Exception e) {
							DownloadTaskCallback.this.logger.verbose(e);
						}
					}
				});
			}
			break;
		case 416:
			// The requested range lies beyond the file, so it is already complete
			this.task.setState(HttpHandler.State.SUCCESS);
			TaskExecutor.getInstance().execute(new Runnable() {
				public void run() {
					try {
						DownloadTaskCallback.this.task
								.dispatchFinish(DownloadTaskCallback.this.task);
					} catch (Exception e) {
						DownloadTaskCallback.this.logger.verbose(e);
					}
				}
			});
			break;
		// Any other code, including one with no HTTP status, ends as connectionError.
		default:
			taskException = new TaskException(TaskError.connectionError, null,
					strMsg);
			TaskExecutor.getInstance().execute(new Runnable() {
				public void run() {
					try {
						DownloadTaskCallback.this.task.dispatchException(
								DownloadTaskCallback.this.task, taskException);
					} catch (Exception e) {
						DownloadTaskCallback.this.logger.verbose(e);
					}
					// Runs after dispatchException even if it threw, because that exception is caught
					// above.
					String ley = DownloadTaskCallback.this.task.getSavePath();
					File file = new File(ley);
					if (file.exists()) {
						file.delete();
					}
				}
			});
		}
	}

	// Reports the download speed in KB/s, only for files of at least 1 MB
	private void reportSpeed() {

		long size = this.task.getTotalSize();
		// For example, a file of 5242880 bytes gives 5 after the shift by 20, so it qualifies,
		// while 1048575 gives 0 and is skipped.
		if ((size > 0L) && ((size >> 20) >= 1L)) {
			// Elapsed time is the current run plus earlier runs. With 5242880 bytes (5120 KB after
			// the shift by 10) and 2000 ms, speed is floor(5120 * 1000 / 2000) = 2560.
			double elapsed = System.currentTimeMillis() - this.startTime
					+ this.totalElapsed;
			final double speed = Math.floor(
					(this.task.getTotalSize() >> 10) * 1000.0D / elapsed);
			TaskExecutor.getInstance().execute(new Runnable() {
				public void run() {
					IUaMap map = UaTracker.createUaMap();
					map.append("path", DownloadTaskCallback.this.task
							.getSavePath());
					map.append("dev_value", speed);

					UaTracker.log(UaEvent.dev_download_speed, map);
				}
			});
		}
	}
}
