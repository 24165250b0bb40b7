/*
 * Declares recording, started with a UsageRecorder and then stopped or sent, and playback of
 * results named by an index string that also maps to an MP3 URL.
 */
package com.fenrovel.component.provider;

import com.fenrovel.component.provider.impl.UsageRecorder;

public interface MusicHunterProvider extends IModuleProvider {

	public void startRecord(UsageRecorder listener);

	public void stopRecord();

	public void playResult(String mp3Index);

	public void pauseResult();

	public void stopResult();

	public void sendRecord();

	String getMp3Url(String mp3Index);
}
