// Device stand-in for runs and tests under Robolectric: the phone's camera. Robolectric's own camera
// shadow hands takePicture an empty byte array; this one (registered for every run through
// "shadows=" in src/test/resources/robolectric.properties) delivers a real JPEG frame of the
// preview size (Parameters.getPreviewSize(), Robolectric's default 640x480): a colour gradient whose
// hue moves on with each shot. As on a phone, the preview stops, and the callbacks (shutter, raw
// with no data, jpeg) come afterwards on the looper of the thread that took the picture.
package device;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowPhoneCamera extends ShadowCamera {

    private static int shots;

    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
                               final Camera.PictureCallback jpeg) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        final byte[] frame = jpegFrame(size.width, size.height, shots++);
        camera.stopPreview();
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (shutter != null) shutter.onShutter();
                if (raw != null) raw.onPictureTaken(null, camera);
                if (jpeg != null) jpeg.onPictureTaken(frame, camera);
            }
        });
    }

    static byte[] jpegFrame(int width, int height, int shot) {
        int[] pixels = new int[width * height];
        float hue = (shot * 47) % 360;
        float[] hsv = new float[3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                hsv[0] = (hue + 90f * x / width) % 360;
                hsv[1] = 0.3f + 0.7f * y / height;
                hsv[2] = 0.9f;
                pixels[y * width + x] = Color.HSVToColor(hsv);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
