/*
 * Handles music by holding at most one MediaPlayer, which is released before each new request.
 */
package com.fenrovel.component.wallpaper.jni;

import android.media.MediaPlayer;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Engine event music: "play" plays the sound file "path" (relative to the data folder, or
 * absolute), "stop" stops it. Answers whether a sound plays.
 */
public class SoundEventHandler implements ActionProvider {

    private static final Logger log = LoggerFactory.getLogger(SoundEventHandler.class);

    /**
     * The sound playing now, or null. It is shared by all calls, and the synchronized method
     * guards it.
     */
    private MediaPlayer player;

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.music;
    }

    @Override
    public synchronized IAction resolveAction(IActionMap actionMap) {
        // Every call releases the old player first. That is how "stop" works, and why a new "play"
        // never overlaps the previous sound.
        if (player != null) {
            player.release();
            player = null;
        }
        if ("play".equals(actionMap.getAction())) {
            try {
                MediaPlayer sound = new MediaPlayer();
                sound.setDataSource(FileUtil.toAbsolutePath(actionMap.getString("path", "")));
                sound.prepare();
                sound.start();
                // The player is stored only after start succeeds, so a failed play leaves null and
                // answers false.
                player = sound;
            } catch (Exception e) {
                log.error("play", e);
            }
        }
        return ActionCreator.createBooleanAction(player != null);
    }
}
