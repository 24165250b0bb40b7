/*
 * A process-wide singleton. The constructor picks the first camera id whose characteristics report
 * a flash, then registers a torch callback that copies that camera's state into on. toggle and
 * turnOff both go through setOn, which sets the torch mode and updates on at once. When no camera
 * has a flash, torchCameraId stays null, turnOff does nothing and toggle throws
 * IllegalStateException.
 */
package com.selrorix.ui.panel.function;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The phone's torch, switched through the camera service on the first camera that has a flash.
 * The state follows changes made by other apps too.
 */
public final class FlashlightController {

    private static Logger logger = LoggerFactory.getLogger(FlashlightController.class);
    private static FlashlightController instance;

    private final CameraManager cameraManager;
    private String torchCameraId;
    private boolean on;

    private FlashlightController(Context context) {
        // The application context is used so the singleton holds no activity.
        cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // Boolean.TRUE.equals also treats a missing (null) value as no flash.
                if (Boolean.TRUE.equals(flash)) {
                    torchCameraId = id;
                    break;
                }
            }
        } catch (CameraAccessException e) {
            // An access error can only come before a match, so torchCameraId stays null; the
            // callback below is still registered.
            logger.error("", e);
        }
        // With a null Handler the callback runs on the looper of the thread that built the
        // controller.
        cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                // Events for other cameras are ignored; with no torch camera none match and on
                // stays false.
                if (cameraId.equals(torchCameraId)) {
                    on = enabled;
                }
            }
        }, null);
    }

    /**
     * Synchronized so two first calls from different threads still create one instance; the
     * context of the first call is the one used.
     */
    public static synchronized FlashlightController getInstance(Context context) {
        if (instance == null) {
            instance = new FlashlightController(context);
        }
        return instance;
    }

    public boolean isOn() {
        return on;
    }

    /**
     * Turns the torch on when it is off and off when it is on. Throws when the phone has no flash
     * or the camera is busy.
     */
    public void toggle() throws CameraAccessException {
        setOn(!on);
    }

    /**
     * Turns the torch off, if this phone has one.
     */
    public void turnOff() throws CameraAccessException {
        // Skips the call when there is no torch or it is already off, so no CameraAccessException
        // can arise then.
        if (torchCameraId != null && on) {
            setOn(false);
        }
    }

    private void setOn(boolean enabled) throws CameraAccessException {
        if (torchCameraId == null) {
            throw new IllegalStateException("no camera with a flash");
        }
        cameraManager.setTorchMode(torchCameraId, enabled);
        // on is set at once so isOn is right before the torch callback arrives.
        on = enabled;
        logger.info("torch on:{}", enabled);
    }
}
