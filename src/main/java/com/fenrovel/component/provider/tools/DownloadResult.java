package com.fenrovel.component.provider.tools;

import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

/**
 * The stored record of a download, keyed by its task id; its fields are kept as named values.
 */
public class DownloadResult extends DefaultSimpleData {

    public final String getTaskId() {
        return getValue("task_id");
    }

    public final void setTaskId(String taskId) {
        setValue("task_id", taskId);
    }
}
