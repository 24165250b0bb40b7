/*
 * Notification content record: paired getters and setters for type, name, title, content and url,
 * a read-only package name, write-only setters for status, read, flag and extra, and its files as
 * NotificationResource children. Each accessor uses one fixed key, so a getter and setter of the
 * same field share storage.
 */
package com.fenrovel.common.data.simple.local;

import java.util.List;

/**
 * A notification pushed by the server or made by the app: what it shows (title, content), what a
 * tap does (type, with the url or package name it needs) and the files it needs first.
 */
public class NotificationData extends AbstractContentData {

    public final String getType() {
        return getValue("type");
    }

    public final void setType(String type) {
        setValue("type", type);
    }

    public final String getName() {
        return getValue("name");
    }

    public final void setName(String name) {
        setValue("name", name);
    }

    public final String getTitle() {
        return getValue("title");
    }

    public final void setTitle(String title) {
        setValue("title", title);
    }

    public final String getContent() {
        return getValue("content");
    }

    public final void setContent(String content) {
        setValue("content", content);
    }

    public final String getUrl() {
        return getValue("url");
    }

    public final void setUrl(String url) {
        setValue("url", url);
    }

    /**
     * With no setter here, the package name comes only from parsed data or a direct setValue.
     */
    public final String getPackageName() {
        return getValue("package_name");
    }

    /**
     * The state the server or app gave the notification, as text; not the app's Status ordinal.
     */
    public final void setStatus(String status) {
        // Stored under the "status" key, apart from the int field behind getStatus and setStatus;
        // nothing here keeps the two in step.
        setValue("status", status);
    }

    public final void setRead(String read) {
        setValue("read", read);
    }

    public final void setFlag(String flag) {
        setValue("flag", flag);
    }

    /**
     * Writes the "extra" key that getExtra in AbstractContentData reads.
     */
    public final void setExtra(String extra) {
        setValue("extra", extra);
    }

    /**
     * The files shown with the notification, downloaded before it pops.
     */
    public final List<NotificationResource> getResources() {
        // Only children of class NotificationResource are returned; children of other classes are
        // left out.
        return getChildren(NotificationResource.class);
    }
}
