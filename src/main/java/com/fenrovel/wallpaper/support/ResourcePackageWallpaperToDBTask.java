/*
 * A task that can be turned into a Bundle and back. getTaskData stores the wallpaper id under
 * "wallpaper_id", and TaskHandler.createTask rebuilds the task from that Bundle. run adds the id
 * to the app record store from the UI provider.
 */
package com.fenrovel.wallpaper.support;

import android.content.Context;
import android.os.Bundle;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.impl.ISelrorixTask;

/**
 * Records in the database a wallpaper whose resource package is unpacked in the data folder
 * (wallpaper/<id>/), so the app knows it is on the device.
 */
public class ResourcePackageWallpaperToDBTask extends AbstractSelrorixTask {

    private static final long serialVersionUID = 1L;

    /**
     * The task's only state, so it is all that getTaskData has to carry.
     */
    private final String wallpaperId;

    public ResourcePackageWallpaperToDBTask(String wallpaperId) {
        this.wallpaperId = wallpaperId;
    }

    @Override
    public void run(Context ctx) {
        ModuleProviders.getUIProvider().getAppRecordStore().addRecord(wallpaperId);
    }

    @Override
    public Bundle getTaskData() {
        Bundle data = new Bundle();
        // This key must match the one TaskHandler reads; a renamed key would rebuild the task with
        // a null id.
        data.putString("wallpaper_id", wallpaperId);
        return data;
    }

    @Override
    public SelrorixTaskType getSelrorixTaskType() {
        return ISelrorixTask.SelrorixTaskType.ResourcePackageWallpaperToDBTask;
    }

    public static final class TaskHandler extends SelrorixTaskProvider {
        @Override
        public ISelrorixTask createTask(Bundle data) {
            return new ResourcePackageWallpaperToDBTask(data.getString("wallpaper_id"));
        }
    }
}
