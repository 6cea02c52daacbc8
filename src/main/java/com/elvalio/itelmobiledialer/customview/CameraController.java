/*
 * Keeps one process-wide Camera in a static field, so isOpen, release and every instance share
 * whichever camera was opened last. openCamera must succeed before setPreviewSize, setEncoder,
 * setPreviewDisplay or startPreview, because those use the field without a null check. setEncoder
 * feeds each preview frame into a MediaCodec's input buffers. release closes the camera and clears
 * the field so that openCamera can run again.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

public class CameraController {
    static Camera camera;

    public CameraController(Context context) {
    }

    public static boolean isOpen() {
        return camera != null;
    }

    public static boolean hasCamera(int id) {
        // Ids count from zero, so with two cameras only 0 and 1 pass.
        return id < Camera.getNumberOfCameras();
    }

    /**
     * Camera.open and setParameters report failure as RuntimeException, which is turned into a
     * false return here.
     */
    public boolean openCamera(int id, int format) {
        try {
            camera = Camera.open(id);
            var parameters = camera.getParameters();
            parameters.setPreviewFormat(format);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean setPreviewSize(int width, int height) {
        try {
            var parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void setEncoder(MediaCodec encoder) {
        camera.setPreviewCallback((data, c) -> {
            // A timeout of 0 polls without waiting, so when no input buffer is free that frame is
            // dropped instead of blocking the preview callback.
            int index = encoder.dequeueInputBuffer(0);
            if (index >= 0) {
                encoder.getInputBuffer(index).put(data);
                // The timestamp is in microseconds: nanoTime divided by 1000.
                encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
            }
        });
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws Exception {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void release() {
        if (camera != null) {
            camera.release();
            // Clearing the field makes isOpen false and turns a second release call into a no-op.
            camera = null;
        }
    }
}
