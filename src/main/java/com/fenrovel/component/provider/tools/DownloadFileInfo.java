/*
 * Holds one DownloadItem, set through setFileData. getTask and getState return that same
 * reference, and both return null until setFileData has been called.
 */
package com.fenrovel.component.provider.tools;

import com.fenrovel.component.provider.impl.StateHolder;

import panel.DownloadItem;

/**
 * One file of a download group.
 */
public class DownloadFileInfo implements StateHolder {

    private DownloadItem fileData;

    public final void setFileData(DownloadItem fileData) {
        this.fileData = fileData;
    }

    /**
     * The file; its save path is where it is downloaded to.
     */
    public final DownloadItem getTask() {
        return fileData;
    }

    @Override
    public final DownloadItem getState() {
        return fileData;
    }
}
