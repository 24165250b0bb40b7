/*
 * Callback contract through which one recognition reports its progress and its outcome to whoever
 * started it.
 */
package com.brirebex.musicclient;

/**
 * Hears a recognition: the microphone's volume and the end of recording (microphone only), then
 * either the result or an error code with its message.
 */
public interface RecognitionListener
{
    void onError(int errorCode, String message);

    void onFinish(RecognitionResult result);

    void onVolumeChanged(double volume);

    void onRecordEnd();
}
