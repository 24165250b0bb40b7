/*
 * A DefaultSimpleData record of one download. Its fields are stored as text under fixed keys,
 * alongside two DownloadItem objects: one set through setState and one, extra, created with the
 * record. getTaskId and getId read the task_id key, and only setTaskId writes it. A
 * DownloadRequest carries one of these records through setDownloadInfo.
 */
package com.fenrovel.component.provider.tools;

import com.fenrovel.common.data.simple.parent.DefaultSimpleData;
import com.fenrovel.component.provider.impl.StateHolder;

import panel.DownloadItem;

/**
 * The stored record of a download: its fields as named text values, keyed by task id and by url
 * key, with the file it fetches and, in extra, where that file was saved.
 */
public class DownloadInfo extends DefaultSimpleData implements StateHolder {

    /**
     * The file this download fetches, returned by getState; it stays null until
     * setState(DownloadItem) is called.
     */
    private DownloadItem fileData;
    /**
     * Created with the record and final, so getExtra never returns null and always hands back this
     * same instance, which callers change in place.
     */
    private final DownloadItem extra = new DownloadItem();

    public final String getTaskId() {
        return getValue("task_id");
    }

    /**
     * Same value as getTaskId, read from the task_id key that setTaskId writes.
     */
    public final String getId() {
        return getTaskId();
    }

    public final DownloadItem getExtra() {
        return extra;
    }

    @Override
    public final DownloadItem getState() {
        return fileData;
    }

    /**
     * This overload stores the DownloadItem. setState(String) writes the state text value instead,
     * and neither overload affects what the other stores.
     */
    public final void setState(DownloadItem fileData) {
        this.fileData = fileData;
    }

    /**
     * Each setter from here on writes a String under a fixed key through setValue, so numeric
     * values such as progress, percent or length must be turned into text first.
     */
    public final void setEndTime(String value) {
        setValue("end_time", value);
    }

    public final void setFinished(String value) {
        setValue("finished", value);
    }

    public final void setSucceeded(String value) {
        setValue("succeeded", value);
    }

    public final void setFailed(String value) {
        setValue("failed", value);
    }

    public final void setProgress(String value) {
        setValue("progress", value);
    }

    public final void setTimestamp(String value) {
        setValue("timestamp", value);
    }

    /**
     * Writes the state key only; the DownloadItem returned by getState is left unchanged.
     */
    public final void setState(String value) {
        setValue("state", value);
    }

    public final void setErrorCode(String value) {
        setValue("error_code", value);
    }

    public final void setPercent(String value) {
        setValue("percent", value);
    }

    public final void setLocalPath(String value) {
        setValue("local_path", value);
    }

    /**
     * getTaskId and getId read back what this writes, and nothing else in this class writes
     * task_id.
     */
    public final void setTaskId(String value) {
        setValue("task_id", value);
    }

    public final void setCategory(String value) {
        setValue("category", value);
    }

    public final void setFlag(String value) {
        setValue("flag", value);
    }

    public final void setStatus(String value) {
        setValue("status", value);
    }

    public final void setUrlKey(String value) {
        setValue("url_key", value);
    }

    public final void setSource(String value) {
        setValue("source", value);
    }

    public final void setDownloadId(String value) {
        setValue("download_id", value);
    }

    public final void setLength(String value) {
        setValue("length", value);
    }

    public final void setType(String value) {
        setValue("type", value);
    }

    public final void setPackageName(String value) {
        setValue("package_name", value);
    }
}
