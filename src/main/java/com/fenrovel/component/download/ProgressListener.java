/*
 * Callbacks for a download group's progress, given both as bytes and as a timed percent.
 */
package com.fenrovel.component.download;

/**
 * Hears a download group's progress: the bytes it has, then its percent at a time in ms.
 */
public interface ProgressListener {

    void onBytesChanged(int bytes);

    void onProgressChanged(long time, int percent);
}
