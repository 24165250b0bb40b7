/*
 * Streams an audio file to a native recognition client on a background thread and reports the
 * outcome to a listener. run checks the network, opens the file and initializes the client with a
 * config picked by network type. It then sends the file in reads of up to 1600 bytes until end of
 * file, a stop or cancel request, the byte limit, or a failed recognize call. Unless the task was
 * cancelled, it then reads the client's JSON result, maps its error code to onFinish or onError,
 * and releases the client. requestStop and cancel set volatile flags that the read loop checks
 * from this thread.
 */
package com.brirebex.musicclient;

import android.content.Context;

import com.brirebex.musicclient.nativemethod.NativeMRadarClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileRecognizeThread extends Thread
{
	private Context				context;
	private long				bytesRead;
	private String				appKey;
	private File				audioFile;
	private long				maxBytes;
	private RecognitionListener	listener;
	private NativeMRadarClient	nativeClient;
	private volatile boolean	stopped;
	private volatile boolean	cancelled;
	/**
	 * All three configs share the server name and port and differ only in the third entry. run
	 * parses index 1 as a short port and index 2 as a byte passed to init; indexes 0 and 3 are not
	 * read here.
	 */
	private static final String	fileConfig10[]		= { Config.serverName, Config.port, "10", "0" };
	private static final String	fileConfig5[]		= { Config.serverName, Config.port, "5", "0" };
	private static final String	fileConfig8[]		= { Config.serverName, Config.port, "8", "0" };
	/**
	 * Filled by parseErrorCode and passed to every onError call that follows a result; it stays
	 * empty when the result has no "error" field.
	 */
	private String				errorMessage		= "";

	protected FileRecognizeThread(Context context, String appKey, long durationSeconds, File audioFile, RecognitionListener listener) {
		this.context = context;
		this.appKey = appKey;
		// The limit is durationSeconds times 16, so 10 seconds gives 160 bytes. Zero disables the
		// limit, because the check in run skips it when maxBytes is 0.
		this.maxBytes = durationSeconds * 16L;
		this.audioFile = audioFile;
		this.listener = listener;
		nativeClient = new NativeMRadarClient();
	}

	/**
	 * The loop ends at its next check, and the result is still fetched and reported.
	 */
	protected final void requestStop() {
		stopped = true;
	}

	/**
	 * Clearing the listener as well as setting the flag means no callback fires. run also skips
	 * fetching the result, though it still releases the client.
	 */
	protected final void cancel() {
		cancelled = true;
		listener = null;
	}

	protected final NativeMRadarClient getNativeClient() {
		return nativeClient;
	}

	public final void run() {
		// Returns before the client is initialized, so there is nothing to stop or release on this
		// path.
		if (!DeviceUtil.isNetworkAvailable(context)) {
			if (listener != null) {
				listener.onError(4001, "NETWORK_UNAVAILABLE");
			}
			return;
		}
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(audioFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError(4006, "DATA_UNAVAILABLE");
			}
			return;
		}
		int ret = 0;
		// Network types 0, 1 and 2 each choose a config. For any other type, init is not called
		// and ret stays 0.
		switch (DeviceUtil.getNetworkType(context)) {
			case 0: {
				ret = nativeClient.init(appKey, Config.host, Short.parseShort(fileConfig10[1]), Byte.parseByte(fileConfig10[2]), Config.deviceId);
				break;
			}
			case 1: {
				ret = nativeClient.init(appKey, Config.host, Short.parseShort(fileConfig5[1]), Byte.parseByte(fileConfig5[2]), Config.deviceId);
				break;
			}
			case 2: {
				ret = nativeClient.init(appKey, Config.host, Short.parseShort(fileConfig8[1]), Byte.parseByte(fileConfig8[2]), Config.deviceId);
				break;
			}
		}
		// start runs only if init returned 0. If either call fails, the stream is closed and the
		// code still goes on to read a result.
		if ((ret == 0) && (nativeClient.start() == 0)) {
			try {
				byte[] buffer = new byte[1600];
				while (!(stopped || cancelled)) {
					int readCount = inputStream.read(buffer);
					if (readCount == -1) {
						stopped = true;
					} else if (readCount > 0) {
						// Copies into an array of exactly readCount bytes, so recognize never sees
						// stale bytes from an earlier, longer read.
						byte[] chunk = new byte[readCount];
						System.arraycopy(buffer, 0, chunk, 0, readCount);
						// A non-zero return ends sending, and those bytes are not counted.
						if (nativeClient.recognize(chunk, readCount) == 0) {
							bytesRead += readCount;
							// With maxBytes at 160, the first successful 1600-byte read makes
							// bytesRead 1600, which is at least 160, so reading stops after one
							// chunk.
							if ((maxBytes != 0L) && (bytesRead >= maxBytes)) {
								stopped = true;
							}
						} else
						{
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even when a read throws, so the client is always stopped once it has
				// started.
				nativeClient.stop();
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!cancelled) {
			String musicResult = nativeClient.getResult();
			int errorCode = parseErrorCode(musicResult);
			// Code 0 parses the result for onFinish. Codes 10003 to 10006 map to 4013, 10001 to
			// 4011, 10007 to 4017 and 10008 to 4018. Code 10002 and any other value, including -1
			// for an unparsable result, map to 4012.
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
				case 10006: {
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
		nativeClient.release();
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
			e.printStackTrace();
			return code;
		}
		try {
			code = obj.getInt("errorcode");
			// Cleared before reading "error", so a message from an earlier parse does not carry
			// over when the field is absent.
			errorMessage = "";
			try {
				errorMessage = obj.getString("error");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			// Reached when "errorcode" is missing or not an int. In that case errorMessage keeps
			// its previous value.
			code = 0;
			e.printStackTrace();
		}
		return code;
	}
}
