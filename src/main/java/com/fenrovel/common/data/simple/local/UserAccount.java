/*
 * Signed-in account record with paired getters and setters for uid, record count, level,
 * experience, points and account flag, each stored as text under its own key. Counts such as
 * points stay strings, so callers must parse them.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

import panel.DownloadItem;

/**
 * The signed-in user's account as the settings store keeps it.
 */
public class UserAccount extends DefaultSimpleData {

    /**
     * Background and portrait are plain fields made once per account, not values or children, so
     * XmlDataParser neither writes them nor fills them; callers change them through the returned
     * reference.
     */
    private final DownloadItem background = new DownloadItem();
    private final DownloadItem portrait = new DownloadItem();

    public final String getUid() {
        return getValue("uid");
    }

    public final void setUid(String uid) {
        setValue("uid", uid);
    }

    public final String getRecordCount() {
        return getValue("record_count");
    }

    public final void setRecordCount(String recordCount) {
        setValue("record_count", recordCount);
    }

    public final String getLevel() {
        return getValue("level");
    }

    public final void setLevel(String level) {
        setValue("level", level);
    }

    public final String getExperience() {
        return getValue("experience");
    }

    public final void setExperience(String experience) {
        setValue("experience", experience);
    }

    public final String getPoints() {
        return getValue("points");
    }

    public final void setPoints(String points) {
        setValue("points", points);
    }

    public final String getAccountFlag() {
        return getValue("account_flag");
    }

    public final void setAccountFlag(String accountFlag) {
        setValue("account_flag", accountFlag);
    }

    public final DownloadItem getBackground() {
        // Returns the same instance on every call, never null.
        return background;
    }

    public final DownloadItem getPortrait() {
        return portrait;
    }
}
