/*
 * Handles send_and_load by handing a download to DownloadManagerJumper.
 */
package com.fenrovel.component.wallpaper.jni.handler;

import com.fenrovel.component.jumper.DownloadManagerJumper;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Engine event send_and_load: downloads the file "url" through the download module, under "name".
 */
public class DownloadEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.send_and_load;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        // A missing "url" passes the empty string, and a missing "name" passes null. The jumper
        // decides what happens with either.
        DownloadManagerJumper.download(ModuleProviders.getContext(), actionMap.getString("url", ""),
                actionMap.getString("name", null));
        // Returns null, so the engine is not told whether the download started.
        return null;
    }
}
