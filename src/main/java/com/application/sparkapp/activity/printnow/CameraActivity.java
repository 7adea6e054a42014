/*
 * Camera screen that shoots up to a set number of photos and returns them to the caller. onCreate
 * reads the photo limit and checks camera permission. Once permission is granted,
 * initialCameraView adds a CameraPreview to the layout, and the preview's ready callback opens the
 * shutter gate. takePicture captures a frame, saves a rotated full image and a thumbnail off the
 * main thread, adds the result to pathList and rebuilds the preview through restartCamera. next
 * hands pathList back as the activity result, while Back asks before closing without one.
 */
package com.application.sparkapp.activity.printnow;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.R;
import com.application.sparkapp.camera.CameraPreview;
import com.application.sparkapp.config.FilePath;
import com.application.sparkapp.filemodel.Media;
import com.application.sparkapp.utils.Bitmap2Utils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.parceler.Parcels;

public class CameraActivity extends AppCompatActivity {
    private static final String TAG = "CameraActivity";
    /**
     * Request code matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    /**
     * Size passed to Bitmap2Utils.getThumbnail for each saved shot.
     */
    private static final int THUMBNAIL_SIZE = 128;
    CameraPreview preview;
    @BindView(R.id.layout)
    FrameLayout layout;
    @BindView(R.id.txt_shutter)
    TextView txtshutter;
    @BindView(R.id.img_swap)
    ImageView imgSwap;
    @BindView(R.id.img_thumbnail)
    ImageView imgThumbnail;
    @BindView(R.id.txt_next)
    TextView txtNext;
    /**
     * Shots kept in this session, in capture order; its size is shown on the shutter and compared
     * with maximumPhoto.
     */
    private ArrayList<Media> pathList = new ArrayList<>();
    /**
     * Created on first use by shootSound and released in onDestroy.
     */
    private MediaPlayer _shootMP;

    /**
     * Shutter gate. It is set true when the preview reports ready. It is cleared from a capture
     * until the preview rebuilt after its save is ready, so a second takePicture cannot start.
     */
    private boolean safeToTakePicture = false;
    /**
     * 0 or 1; picks the camera for the preview, its layout mode and the rotation applied when a
     * shot is saved.
     */
    private int cameraID;
    /**
     * Set in initialCameraView from Camera.getNumberOfCameras; swapCamera only switches when it is
     * above 1.
     */
    private int numCams;
    private int maximumPhoto;


    ProgressDialog pd;
    Activity act;
    Context ctx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        act = this;
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        // Defaults to 10 when the caller gives no limit; takePicture ignores taps once pathList
        // reaches it.
        maximumPhoto = getIntent().getIntExtra("maximumPhoto", 10);
        cameraID = 0;
        // Starts on camera 0; the preview is built now only if permission is already granted,
        // otherwise after the user answers the request.
        checkPermission();

        pd = new ProgressDialog(this);
        pd.setTitle("Processing...");
        pd.setMessage("Please wait.");
        // Not cancelable, so the dialog stays up until the save in onPostExecute or next dismisses
        // it.
        pd.setCancelable(false);
        pd.setIndeterminate(true);

    }


    private void checkPermission() {


        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);

        } else {
            initialCameraView();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initialCameraView();
                } else {
                    Toast.makeText(getApplicationContext(), "permission denied", Toast.LENGTH_LONG).show();
                    // Without camera permission the screen cannot work, so it closes with no
                    // result set.
                    finish();

                }
                return;
            }
        }
    }

    private void initialCameraView() {

        // Find the total number of cameras available
        numCams = Camera.getNumberOfCameras();
        // With fewer than two cameras the swap button is hidden, e.g. a device reporting 1 camera.
        if (numCams < 2) {
            imgSwap.setVisibility(View.INVISIBLE);
        }
        // Camera 0 uses NoBlank and camera 1 uses FitToParent.
        CameraPreview.LayoutMode mode = CameraPreview.LayoutMode.NoBlank;
        if (cameraID == 1) {
            mode = CameraPreview.LayoutMode.FitToParent;
        }
        preview = new CameraPreview(this, cameraID, mode);
        preview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // restartCamera removes all views before calling this, so the layout holds one preview at
        // a time.
        layout.addView(preview);
        preview.setKeepScreenOn(true);
        // Until this fires the shutter gate stays closed and, after a swap, the swap button stays
        // unclickable.
        preview.setOnPreviewReady(new CameraPreview.PreviewReadyCallback() {
            @Override
            public void onPreviewReady() {
                imgSwap.setClickable(true);
                safeToTakePicture = true;
            }
        });
    }


    @OnClick(R.id.img_swap)
    public void swapCamera() {
        // Blocked until the new preview reports ready, so repeated taps cannot restart the camera
        // twice in a row; with one camera it stays blocked, but the button is already hidden.
        imgSwap.setClickable(false);
        if (numCams > 1) {
            // Toggles the camera, e.g. 0 becomes 1 and 1 becomes 0.
            if (cameraID == 0) {
                cameraID = 1;
            } else {
                cameraID = 0;
            }
            restartCamera();
        }
    }

    private void restartCamera() {
        // The old preview is stopped and removed before a new one is built for the current
        // cameraID.
        preview.stop();
        layout.removeAllViews();
        initialCameraView();
    }

    /**
     * Shows the last .jpg or .png file by name order; with the timestamp names from
     * getOutputMediaFile that is the newest shot. If the folder is empty or cannot be listed,
     * nothing is shown.
     */
    private void setThumbnailFromFolder() {
        File dir = FilePath.imageOriginalPath();
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // The extension check ignores case, so PHOTO.JPG also matches.
                return (filename.toLowerCase().endsWith(".jpg") || filename.toLowerCase().endsWith(".png"));
            }
        });
        if (files != null && files.length > 0) {
            Arrays.sort(files);
            Glide.with(getApplicationContext()).load(files[files.length - 1]).into(imgThumbnail);
        }
    }

    @OnClick(R.id.txt_next)
    public void next() {
        // Blocked so a second tap cannot run this again; onPostExecute unblocks it after each
        // shot.
        txtNext.setClickable(false);
        preview.stop();
        Intent intent = new Intent();
        // The caller reads the list of Media under raw_path.
        intent.putExtra("raw_path", Parcels.wrap(pathList));
        setResult(Activity.RESULT_OK, intent);
        if (pd != null) {
            pd.dismiss();
        }
        finish();
    }

    @OnClick(R.id.txt_shutter)
    public void takePicture() {
        // Once the limit is reached taps are ignored, e.g. with maximumPhoto 10 the eleventh tap
        // does nothing.
        if (pathList.size() >= maximumPhoto) {
            return;
        }
        if (safeToTakePicture) {
            shootSound();
            pd.show();
            // The gate is closed and the shutter disabled before capture, so repeated taps do
            // nothing until the save finishes.
            safeToTakePicture = false;
            txtshutter.setEnabled(false);
            Camera pre_camera = preview.getCamera();
            synchronized (this) {
                // Only the JPEG callback is given (shutter and raw are null), so bytes holds the
                // JPEG data.
                pre_camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(final byte[] bytes, Camera camera) {

                        // Decoding, rotating and writing run in doInBackground off the main
                        // thread; onPostExecute then updates the views on the main thread.
                        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPreExecute() {

                            }

                            File saveFile, thumbFile;
                            // The camera that took this shot, even if the user swaps before the
                            // save runs.
                            final int shotCameraID = cameraID;

                            @Override
                            protected Void doInBackground(Void... arg0) {
                                saveFile = getOutputMediaFile();
                                // The thumbnail takes the same file name as the full image, inside
                                // the thumbnail folder.
                                thumbFile = new File(FilePath.thumbnailPath() + File.separator + saveFile.getName());

                                // Camera 0 is saved with 90 degrees; camera 1 uses 270 below.
                                int angle = 90;
                                Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                // Back camera is rotated by 90 degrees, front camera by 270
                                if (shotCameraID == 0) {
                                    saveFile = Bitmap2Utils.writeImageToFile(bmp, angle, true, saveFile);
                                } else {
                                    int angleSwap = 270;
                                    saveFile = Bitmap2Utils.writeImageToFile(bmp, angleSwap, true, saveFile);
                                }
                                // The decoded bitmap is freed as soon as writeImageToFile has
                                // returned.
                                bmp.recycle();
                                // A thumbnail is made only when the full image was written.
                                // Otherwise thumbFile keeps the path set above and may not exist.
                                if (saveFile != null) {
                                    thumbFile = Bitmap2Utils.getThumbnail(saveFile.getAbsolutePath(), thumbFile, THUMBNAIL_SIZE);
                                    Log.e("Img_path", saveFile.getAbsolutePath());


                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                // Dismissed whether or not the save succeeded.
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                // A shot that could not be written is not kept.
                                if (saveFile != null) {
                                    Media media = new Media(saveFile.getAbsolutePath());
                                    if (thumbFile.exists()) {
                                        media.setThumbnail(thumbFile.getAbsolutePath());
                                    }
                                    pathList.add(media);
                                    // The shutter label shows how many shots are kept, e.g. "3"
                                    // after three saved shots.
                                    txtshutter.setText(String.valueOf(pathList.size()));
                                    Glide.with(getApplicationContext()).load(thumbFile).into(imgThumbnail);
                                }
                                txtshutter.setEnabled(true);
                                // The camera stops its preview after takePicture, so the preview
                                // is rebuilt to resume shooting; its onPreviewReady opens the
                                // shutter gate again.
                                restartCamera();
                                // Re-enabled after every shot, including one that failed to save.
                                txtNext.setClickable(true);
                            }
                        };
                        task.execute();
                    }
                });

            }
        }
    }

    /**
     * The name is the capture time down to the millisecond, as yyyyMMdd_HHmmss_SSS.jpg, so names
     * sort in capture order and two shots within one second get names of their own.
     */
    private File getOutputMediaFile() {
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
        String mImageName = timeStamp + ".jpg";
        File mediaFile = new File(FilePath.imageOriginalPath() + File.separator + mImageName);
        return mediaFile;
    }

    /**
     * Plays the system camera click only when notification volume is not zero. The player is
     * created once and reused. If MediaPlayer.create returns null, no sound plays and the next
     * shot tries again.
     */
    public void shootSound() {
        AudioManager meng = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (volume != 0) {
            if (_shootMP == null)
                _shootMP = MediaPlayer.create(getApplicationContext(), Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            if (_shootMP != null)
                _shootMP.start();
        }
    }

    @Override
    public void onBackPressed() {

        // Back never closes the screen directly; only OK in the dialog does.
        showDialogExit();
    }

    @Override
    protected void onDestroy() {
        if (_shootMP != null) {
            // Frees the player made by shootSound, if one was created.
            _shootMP.release();
        }
        super.onDestroy();
    }

    private void showDialogExit() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.discard_photo_message));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // finish without setResult leaves the caller with the default canceled
                        // result.
                        finish();
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

}
