// Device stand-ins for runs and tests under Robolectric: the phone as the app finds it. install()
// (called by each test and by the start command, after Robolectric has made the app) gives the
// phone mounted external storage, a back camera (id 0, mounted at 90 degrees) and a front camera
// (id 1, at 270 degrees) when none are set up, and registers the media store (MediaStoreProvider)
// under the "media" authority. The camera's picture comes from ShadowPhoneCamera, which
// robolectric.properties registers for every run.
package device;

import android.hardware.Camera;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

public final class DeviceStandIns {

    private DeviceStandIns() {
    }

    public static void install() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (Camera.getNumberOfCameras() == 0) {
            ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
            ShadowCamera.addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
    }

    private static Camera.CameraInfo cameraInfo(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }
}
