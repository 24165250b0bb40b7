/*
 * Handles lua_image_folder by listing a folder and keeping only the picture names.
 */
package com.fenrovel.component.wallpaper.jni;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

import java.io.File;
import java.util.Arrays;

/**
 * Engine event lua_image_folder: answers the names of the pictures (.png, .jpg) in the folder
 * "path" (relative to the data folder, or absolute), comma-separated and sorted.
 */
public class FileEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.lua_image_folder;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        // File.list returns null when the path is not a readable folder, so that case answers an
        // empty string.
        String[] names = new File(FileUtil.toAbsolutePath(actionMap.getString("path", ""))).list();
        StringBuilder images = new StringBuilder();
        if (names != null) {
            // Sorting comes before filtering, so the output follows case-sensitive String order.
            Arrays.sort(names);
            for (String name : names) {
                // Only the check is lowercased. The original name is kept, so "b.JPG" and "a.png"
                // answer "a.png,b.JPG".
                String lower = name.toLowerCase();
                if (lower.endsWith(".png") || lower.endsWith(".jpg")) {
                    images.append(images.length() > 0 ? "," : "").append(name);
                }
            }
        }
        return ActionCreator.createStringAction(images.toString());
    }
}
