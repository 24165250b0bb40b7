/*
 * Gathers the parameters of one download through setters; every field is null until its setter
 * runs. getFileData turns the url and the chosen path into a new DownloadItem, and getDirPath
 * takes the folder from that same path. EmptyProvider.addTask accepts a request and returns null.
 */
package com.fenrovel.component.provider.tools;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.planting.utils.EnumUtil;

import panel.DownloadItem;

/**
 * What a caller asks the download module to fetch: the url, where the file goes, its kind and
 * priority, and the record the download keeps.
 */
public class DownloadRequest {

    /**
     * Kept apart from the task_id inside downloadInfo: setting this does not set that value, and
     * setting that does not set this.
     */
    private String taskId;
    private String url;
    private String localPath;
    private String fileName;
    private EnumUtil.DownloadPriority priority;
    private EnumUtil.DownloadType downloadType;
    private DownloadInfo downloadInfo;

    public final void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public final String getTaskId() {
        return taskId;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getDownloadUrl() {
        return url;
    }

    /**
     * The file the url is saved to.
     */
    public final void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * The file's path under the data folder, used when no local path is given.
     */
    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final void setPriority(EnumUtil.DownloadPriority priority) {
        this.priority = priority;
    }

    public final EnumUtil.DownloadPriority getPriority() {
        return priority;
    }

    public final void setDownloadType(EnumUtil.DownloadType downloadType) {
        this.downloadType = downloadType;
    }

    public final EnumUtil.DownloadType getDownloadType() {
        return downloadType;
    }

    /**
     * The stored record of the download; null keeps none.
     */
    public final void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public final DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * The file to fetch: its local path (the download's key) and the url it comes from.
     */
    public final DownloadItem getFileData() {
        // A new item on every call, so changes made to it never reach this request, and later
        // setter calls show up only in later results.
        DownloadItem item = new DownloadItem();
        // localPath wins whenever it is non-null, even when empty. For example, localPath
        // "/d/a.zip" with fileName "a.zip" gives "/d/a.zip", and a null localPath gives "a.zip".
        // With both null, null is passed to setPath.
        item.setPath(localPath != null ? localPath : fileName);
        item.setDownloadUrl(url);
        return item;
    }

    /**
     * A request may download on any network.
     */
    public final boolean isWifiOnly() {
        return false;
    }

    public final String getDirPath() {
        // Builds a throwaway DownloadItem only to read its path, so the folder always follows the
        // current choice between localPath and fileName.
        return FileUtil.getDirPath(getFileData().getPath());
    }
}
