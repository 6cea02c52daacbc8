/*
 * Ties a video call's camera preview and encoder to the lifetime of a drawing surface. When the
 * surface appears, it opens a camera if none is open, sizes its preview, asks the activity for an
 * encoder, and attaches the encoder and preview to the surface. Any failure in these steps
 * finishes the activity. When the surface goes away, it releases the camera, then stops and
 * releases the encoder. All this state lives in fields of the owning activity, which this callback
 * reads and writes.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.vaiocall_58276.R;

final class VideoCallSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    VideoCallSurfaceCallback(VideoCallFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Log.i("encodingCallback", "surfaceCreated");
        // The camera is only set up again when no open camera is available
        if (this.activity.cameraController == null || !CameraController.isOpen()) {
            this.activity.cameraController = new CameraController(this.activity.getApplicationContext());
            // Camera id 1 is used when present; otherwise id 0 is used and the switch button is
            // hidden.
            if (CameraController.hasCamera(1)) {
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                this.activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            if (!this.activity.cameraController.openCamera(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraFormat)) {
                Log.e("Camera", "Failed to open camera");
                this.activity.finish();
                return;
            }
            if (!this.activity.cameraController.setPreviewSize(this.activity.previewWidth, this.activity.previewHeight)) {
                Log.e("Camera", "Failed to access camera");
                this.activity.finish();
                return;
            }
        }
        // The encoder is rebuilt on every surface creation, even when an already open camera was
        // kept.
        this.activity.encoder = this.activity.createEncoder();
        if (this.activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(this.activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            this.activity.finish();
            return;
        }
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        try {
            // The encoder is attached before the preview display is set and the preview started.
            this.activity.cameraController.setEncoder(this.activity.encoder);
            this.activity.cameraController.setPreviewDisplay(holder);
            this.activity.cameraController.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Runs on every format or size change, so the surface is put on top again each time.
        VideoCallFrameActivity.surfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        // If releasing the camera throws, the encoder is never stopped or released, and the error
        // shown has an empty message.
        try {
            if (this.activity.cameraController != null) {
                this.activity.cameraController.release();
            }
            if (this.activity.encoder != null) {
                this.activity.encoder.stop();
                this.activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            VideoCallFrameActivity.showError(this.activity, "");
        }
    }
}
