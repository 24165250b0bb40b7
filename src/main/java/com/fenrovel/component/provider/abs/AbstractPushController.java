/*
 * Base for push controllers; the controllers in the push package are singletons whose
 * popNotification starts a task.
 */
package com.fenrovel.component.provider.abs;

/**
 * Shows pushed content of one kind. startPush shows what is due now, through popNotification.
 */
public abstract class AbstractPushController {

    /**
     * The kinds of pushed content, each with its own controller.
     */
    public enum PushContentType {
        advertise, cash_slide, curl, flash, notification, wallpaper_recommended
    }

    /**
     * Only forwards to popNotification, so overriding popNotification changes what startPush does.
     */
    public void startPush() {
        popNotification();
    }

    public void popNotification() {
    }
}
