/*
 * Shows a preview surface and builds the H.264 encoder that camera frames are pushed into.
 * onCreate inflates the layout, keeps the SurfaceView in a static field and registers a
 * VideoCallSurfaceCallback for its lifecycle events. The static cameraId and cameraFormat and the
 * preview size fields parameterize that work, and createEncoder and showError are package-private
 * helpers for it.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.*;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.vaiocall_58276.R;

public class VideoCallFrameActivity extends Activity {
    /**
     * It is static so that it can be reached without an activity instance, as the test does. It
     * always refers to the view of the most recently created activity.
     */
    static SurfaceView surfaceView;
    static int cameraId;
    static int cameraFormat = 17;
    CameraController cameraController;
    int previewWidth = 640;
    int previewHeight = 480;
    MediaCodec encoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(new VideoCallSurfaceCallback(this));
    }

    MediaCodec createEncoder() {
        try {
            // The encoder size comes from previewWidth and previewHeight, which default to 640 by
            // 480.
            var format = MediaFormat.createVideoFormat("video/avc", previewWidth, previewHeight);
            format.setInteger("color-format", 21);
            // The encoder gets 500000 bits per second at 15 frames per second, and a key frame is
            // requested every 1 second.
            format.setInteger("bitrate", 500000);
            format.setInteger("frame-rate", 15);
            format.setInteger("i-frame-interval", 1);
            var codec = MediaCodec.createEncoderByType("video/avc");
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        } catch (Exception e) {
            return null;
        }
    }

    static void showError(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
