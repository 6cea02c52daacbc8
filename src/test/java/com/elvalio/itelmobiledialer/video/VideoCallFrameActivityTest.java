/*
 * Runs the activity under Robolectric and drives its surface callback through create, change and
 * destroy, checking the camera and encoder wiring at each step. Two fake cameras are registered,
 * and the camera with id 1 must be opened and given the fake holder. After destroy, the view must
 * be z-ordered on top and the camera closed. Registering an encoder config and creating the
 * surface again must then finish the activity.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.elvalio.itelmobiledialer.customview.CameraController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.*;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {
    @Test
    public void previewsTheCameraIntoTheEncoder() {
        for (int id = 0; id < 2; id++) ShadowCamera.addCameraInfo(id, new Camera.CameraInfo());
        var activity = Robolectric.buildActivity(VideoCallFrameActivity.class).setup().get();
        var holder = shadowOf(VideoCallFrameActivity.surfaceView).getFakeSurfaceHolder();
        var callback = holder.getCallbacks().iterator().next();
        callback.surfaceCreated(holder);
        // The camera field is package-private in another package, so the test reads it by
        // reflection.
        Camera camera = ReflectionHelpers.getStaticField(CameraController.class, "camera");
        assertTrue(ShadowCamera.getLastOpenedCameraId() == 1 && shadowOf(camera).getPreviewDisplay() == holder);
        shadowOf(camera).invokePreviewCallback(new byte[] {7});
        // Reading 7 back from output buffer 0 shows that the one-byte preview frame reached the
        // encoder.
        assertEquals(7, activity.encoder.getOutputBuffer(0).get());
        callback.surfaceChanged(holder, 0, 0, 0);
        callback.surfaceDestroyed(holder);
        assertTrue(VideoCallFrameActivity.surfaceView.isZOrderedOnTop() && !CameraController.isOpen());
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1, 1, null));
        callback.surfaceCreated(holder);
        assertTrue(activity.isFinishing());
    }
}
