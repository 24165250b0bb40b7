/*
 * Records 8 kHz mono 16-bit PCM from the microphone and streams it to a native recognition client,
 * reporting volume, the end of recording and the result to a listener. While buffering is true,
 * each chunk is queued in the static sharedBuffer instead of being sent. Once buffering is false,
 * the first chunk initializes and starts the client, and every send first drains the queue.
 * Reading goes on until a stop or cancel request, the byte limit, or a failed recognize call. The
 * recorder, the optional output file and the client are then closed, and unless the task was
 * cancelled, the JSON result is mapped to onFinish or onError.
 */
package com.brirebex.musicclient;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.brirebex.musicclient.nativemethod.NativeMRadarClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MicRecognizeThread extends Thread
{
	/**
	 * run parses index 0 as a short port and index 1 as a byte for init; index 2 is not read. The
	 * port here is a literal rather than Config.port.
	 */
	private static final String[]	micConfig10	= { "80", "10", "0" };
	private static final String[]	micConfig5	= { "80", "5", "0" };
	private static final String[]	micConfig8	= { "80", "8", "0" };
	private RecognitionListener		listener;
	/**
	 * Static and public, so one queue is shared by every instance. It holds chunks captured while
	 * buffering.
	 */
	public static AudioBuffer		sharedBuffer = new AudioBuffer();

	private long					bytesRecorded;
	private String					appKey;
	private File					audioFile;
	private long					maxBytes;
	private volatile boolean		stopRequested;
	private volatile boolean		cancelled;
	private NativeMRadarClient		nativeClient	= null;
	private Context					context;
	/**
	 * Set once the client has been initialized and started. It decides whether the client is
	 * stopped and released at the end of run.
	 */
	private boolean					started;
	/**
	 * Defaults to false. The only write in this class is stopBuffering, which sets it to false.
	 */
	private boolean					buffering;
	private String					errorMessage	= "";

	protected MicRecognizeThread(Context context, String appKey, long durationSeconds, File audioFile, RecognitionListener listener) {
		this.context = context;
		this.appKey = appKey;
		// durationSeconds times 16 gives the byte limit, so 10 seconds gives 160. Zero means no
		// limit.
		this.maxBytes = durationSeconds * 16L;
		this.audioFile = audioFile;
		this.listener = listener;
		nativeClient = new NativeMRadarClient();
	}

	public final NativeMRadarClient getNativeClient() {
		return nativeClient;
	}

	protected final void requestStop() {
		stopRequested = true;
	}

	protected final void stopBuffering() {
		buffering = false;
	}

	protected final boolean isBuffering() {
		return buffering;
	}

	/**
	 * Clearing the listener means no later callback fires, and run skips fetching the result.
	 */
	protected final void cancel() {
		cancelled = true;
		listener = null;
	}

	public final void run() {
		if (!DeviceUtil.isNetworkAvailable(context)) {
			if (listener != null) {
				listener.onError(4001, "NETWORK_UNAVAILABLE");
			}
			return;
		}
		// The minimum buffer size for this format is used both for the recorder and as the most
		// bytes taken per read.
		int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

		// If the recorder fails to initialize, the task reports 4004 and returns. The client was
		// never initialized on this path.
		if (record.getState() != AudioRecord.STATE_INITIALIZED) {
			if (listener != null) {
				listener.onError(4004, "RECORD_INIT_FAIL");
			}
			try {
				record.release();
			} catch (Exception e) {
			}
			return;
		}

		FileOutputStream out = null;
		try {
			// The output file is optional. If it cannot be opened, the error is only logged, and
			// recording goes on with no copy kept.
			if (audioFile != null) {
				File fileParent = audioFile.getParentFile();
				if (!fileParent.exists()) {
					fileParent.mkdirs();
				}
				out = new FileOutputStream(audioFile);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		try {
			byte[] buffer = new byte[bufferSize];
			record.startRecording();
			while (true) {
				if (!(stopRequested || cancelled)) {
					int readBytes = record.read(buffer, 0, buffer.length);
					if (readBytes > 0) {
						byte[] chunk = new byte[readBytes];
						System.arraycopy(buffer, 0, chunk, 0, readBytes);
						// A queued chunk is not sent, written to the file or counted toward
						// maxBytes, and no volume is reported for it.
						if (buffering) {
							sharedBuffer.put(chunk);
						} else {
							// The client is initialized lazily, on the first chunk read while not
							// buffering. The return values of init and start are not checked, and
							// a network type outside 0 to 2 skips init but still calls start.
							if (!started) {
								switch (DeviceUtil.getNetworkType(context)) {
									case 0: {
										nativeClient.init(appKey, Config.host, Short.parseShort(micConfig10[0]), Byte.parseByte(micConfig10[1]), Config.deviceId);
										break;
									}
									case 1: {
										nativeClient.init(appKey, Config.host, Short.parseShort(micConfig5[0]), Byte.parseByte(micConfig5[1]), Config.deviceId);
										break;
									}
									case 2: {
										nativeClient.init(appKey, Config.host, Short.parseShort(micConfig8[0]), Byte.parseByte(micConfig8[1]), Config.deviceId);
										break;
									}
								}
								nativeClient.start();
								started = true;
							}
							int ret = -1;
							// The queue size is taken once, so exactly that many chunks are taken
							// below.
							int bufferCount = sharedBuffer.size();
							// The queued backlog is joined with the chunk just read and sent in one
							// call. Only the chunks read while not buffering are written to the file.
							// bytesRecorded grows by readBytes either way.
							if (out != null) {
								try {
									out.write(chunk);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// With two queued chunks of 640 bytes and a new read of 640, one
							// recognize call receives 1920 bytes.
							if (bufferCount > 0) {
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								for (int i = 0; i < bufferCount; i++) {
									byte[] bufferBytes = sharedBuffer.take();
									bos.write(bufferBytes);
								}
								bos.write(chunk);
								byte[] recognizeSound = bos.toByteArray();
								ret = nativeClient.recognize(recognizeSound, recognizeSound.length);
								bos.reset();
							} else {
								ret = nativeClient.recognize(chunk, readBytes);
							}
							// The volume is computed over the current read only, not over the
							// drained backlog.
							double volume = DeviceUtil.calculateVolume(buffer, readBytes);
							if (listener != null) {
								listener.onVolumeChanged(volume);
							}
							if (ret == 0) {
								bytesRecorded += readBytes;
								if ((maxBytes != 0L) && (bytesRecorded >= maxBytes)) {
									stopRequested = true;
								}
							} else {
								// A failed send ends the loop. onRecordEnd still fires afterwards.
								break;
							}
						}
					}
				} else {
					break;
				}
			}

			// End of Recording
			if (listener != null) {
				// Reached after any loop exit. It is skipped only if the loop throws, and after a
				// cancel the listener is already null.
				listener.onRecordEnd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		// The recorder is stopped and released only while it still reports an initialized state.
		if (record.getState() == AudioRecord.STATE_INITIALIZED) {
			record.stop();
			record.release();
		}
		// If no chunk was ever sent, started stays false, the client is neither stopped nor
		// released, and getResult is still called below.
		if (started) {
			nativeClient.stop();
		}
		if (!cancelled) {
			String musicResult = nativeClient.getResult();
			int errorCode = parseErrorCode(musicResult);
			// The mapping matches the file task's, except that 20001 also maps to 4013.
			switch (errorCode) {
				case 0: {
					if (listener != null) {
						listener.onFinish(ResultParser.parse(musicResult));
					}
					break;
				}
				case 10003:
				case 10004:
				case 10005:
				case 10006:
				case 20001: {
					if (listener != null) {
						listener.onError(4013, errorMessage);
					}
					break;
				}
				case 10001: {
					if (listener != null) {
						listener.onError(4011, errorMessage);
					}
					break;
				}
				case 10002: {
					if (listener != null) {
						listener.onError(4012, errorMessage);
					}
					break;
				}
				case 10007: {
					if (listener != null) {
						listener.onError(4017, errorMessage);
					}
					break;
				}
				case 10008: {
					if (listener != null) {
						listener.onError(4018, errorMessage);
					}
					break;
				}
				default: {
					if (listener != null) {
						listener.onError(4012, errorMessage);
					}
				}
			}
		}
		if (started) {
			nativeClient.release();
		}
	}

	// Reads "errorcode" and "error" from the first entry of the result array; a missing code counts as success.
	private int parseErrorCode(String src) {
		// Returned as -1 when src is not a JSON array or its first element is not an object.
		int code = -1;
		JSONObject obj = null;
		try {
			JSONArray jsonArray = new JSONArray(src);
			obj = jsonArray.getJSONObject(0);
		} catch (JSONException e) {
			return code;
		}
		try {
			code = obj.getInt("errorcode");
			// Cleared before reading "error", so an older message does not survive when that field
			// is missing.
			errorMessage = "";
			try {
				errorMessage = obj.getString("error");
			} catch (Exception e) {
			}
		} catch (JSONException e) {
			// A missing or non-int "errorcode" counts as success, and errorMessage keeps its
			// previous value.
			code = 0;
		}
		return code;
	}
}
