/*
 * Runs a camera screen that takes up to a maximum number of photos, saves each one as a rotated
 * JPEG with a thumbnail, and returns the saved list to the calling activity. On startup it asks
 * for the camera permission; once the permission is held, it builds a preview whose ready callback
 * turns the shutter and swap views back on. Each shot is saved on a background task while the
 * preview is rebuilt. photoCount counts shots taken and pathList counts saved ones, so next
 * returns only when the two match; otherwise it shows a progress dialog and lets a later save call
 * next again.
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
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.R;
import com.application.sparkapp.camera.CameraPreviewOrg;
import com.application.sparkapp.camera.CameraPreviewOrg.LayoutMode;
import com.application.sparkapp.camera.CameraPreviewOrg.PreviewReadyCallback;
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

public class Camera2Activity extends AppCompatActivity {
    private static final String TAG = "CameraActivity";
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;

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

    Context ctx;
    /**
     * Upper limit on shots per session, read from the intent; 10 when the extra is absent.
     */
    private int maximumPhoto;
    private final static int THUMBNAIL_SIZE = 128;
    /**
     * Shots taken so far. It is raised in the picture callback before the save finishes and
     * lowered again if that save fails; next compares it with pathList's size.
     */
    private int photoCount;
    ProgressDialog pd;

    CameraPreviewOrg preview;
    private int numCams;
    /**
     * True only while the preview is ready and no capture is in flight; it keeps takePicture from
     * firing twice.
     */
    private boolean safeToTakePicture = false;
    private MediaPlayer _shootMP;
    /**
     * Set by the permission result and consumed in onPostResume, so the preview is built once the
     * activity has resumed rather than inside the result callback.
     */
    private boolean allowPermission;
    /**
     * When true, next does nothing until at least one photo exists; the grey next text signals
     * this.
     */
    private boolean intentFirstPhoto;
    /**
     * Set when next is pressed while saves are still pending, so the following save's
     * onPostExecute retries next.
     */
    private boolean clickNext;
    /**
     * Holds 0 or 1 as toggled by swapCamera; it starts as the back-facing id.
     */
    private int cameraID;
    private ArrayList<Media> pathList = new ArrayList<Media>();
    Activity act;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        act = this;
        setContentView(R.layout.activity_camera2);

        ButterKnife.bind(this);
        // With no extras this gives 10 photos and no first-photo requirement.
        maximumPhoto = getIntent().getIntExtra("maximumPhoto", 10);
        intentFirstPhoto = getIntent().getBooleanExtra("intentFirstPhoto", false);
        if (intentFirstPhoto) {
            txtNext.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));

        }
        cameraID = CameraInfo.CAMERA_FACING_BACK;
        checkPermission();
        pd = new ProgressDialog(this);
        pd.setTitle("Processing...");
        pd.setMessage("Please wait.");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
    }

    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            initialCameraView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // An empty result array, as for a cancelled request, counts as a denial and closes
                // the screen.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    allowPermission = true;
                } else {
                    Toast.makeText(getApplicationContext(), "permission denied", Toast.LENGTH_LONG).show();
                    finish();
                }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (allowPermission) {
            allowPermission = false;
            initialCameraView();
        }
    }

    /**
     * Builds a new preview for the current cameraID and adds it to the layout. Its ready callback
     * turns the shutter and swap views back on after takePicture or swapCamera turned them off.
     */
    private void initialCameraView() {

        numCams = Camera.getNumberOfCameras();
        // With a single camera the swap icon is hidden, but INVISIBLE keeps its space in the
        // layout.
        if (numCams < 2) {
            imgSwap.setVisibility(View.INVISIBLE);
        }

        LayoutMode mode = LayoutMode.NoBlank;

        // Camera id 1 (front-facing) uses FitToParent; the back camera uses NoBlank.
        if (cameraID == 1) {
            mode = LayoutMode.FitToParent;
        }

        preview = new CameraPreviewOrg(this, cameraID, mode);
        preview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layout.addView(preview);
        preview.setKeepScreenOn(true);
        preview.setOnPreviewReady(new PreviewReadyCallback() {
            @Override
            public void onPreviewReady() {
                imgSwap.setClickable(true);
                safeToTakePicture = true;
                txtshutter.setEnabled(true);

            }
        });
    }

    @OnClick(R.id.img_swap)
    public void swapCamera() {
        // Stays unclickable until the new preview reports ready, so a quick second tap can't
        // restart the camera twice.
        imgSwap.setClickable(false);
        if (numCams > 1) {
            // Toggles between 0 and 1; any other id becomes 0.
            if (cameraID == 0) {
                cameraID = 1;
            } else {
                cameraID = 0;
            }
            restartCamera();
        }
    }

    /**
     * The old preview is stopped before its view is removed and a new one is built for the current
     * cameraID.
     */
    private void restartCamera() {
        preview.stop();
        layout.removeAllViews();
        initialCameraView();
    }

    private void setThumbnailFromFolder() {
        File[] files = FilePath.imageOriginalPath().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".png");
            }
        });
        // listFiles returns null when the folder is missing or unreadable; both null and an empty
        // result leave the thumbnail unchanged.
        if (files != null && files.length > 0) {
            // Names are timestamps of the form yyyyMMdd_HHmmss_SSS, so name order is time order
            // and the last entry is the newest.
            Arrays.sort(files);
            Glide.with(getApplicationContext()).load(files[files.length - 1]).into(imgThumbnail);
        }
    }

    @OnClick(R.id.txt_next)
    public void next() {
        // Blocked only while intentFirstPhoto is set and no photo exists. With intentFirstPhoto
        // false and zero photos, next returns an empty list.
        if (photoCount > 0 || !intentFirstPhoto) {
            // Equal counts mean every shot has finished saving. With photoCount 3 and two saved
            // entries, the dialog shows, and the third save's onPostExecute calls next again and
            // finishes.
            if (photoCount == pathList.size()) {
                txtNext.setClickable(false);
                preview.stop();
                Intent intent = new Intent();
                // The list goes back under the key raw_path, wrapped with Parceler.
                intent.putExtra("raw_path", Parcels.wrap(pathList));
                setResult(RESULT_OK, intent);
                if (pd != null) {
                    pd.dismiss();
                }
                finish();
            } else {
                pd.show();
                clickNext = true;
            }
        }
    }

    @OnClick(R.id.txt_shutter)
    public void takePicture() {
        // Shots beyond maximumPhoto are silently ignored.
        if (photoCount < maximumPhoto) {
            if (safeToTakePicture) {
                shootSound();
                // Cleared before the capture so that taps made before the callback do nothing.
                safeToTakePicture = false;
                txtshutter.setEnabled(false);
                Camera mCamera = preview.getCamera();
                synchronized (this) {
                    mCamera.takePicture(null, null, new PictureCallback() {
                        @Override
                        public void onPictureTaken(final byte[] bytes, Camera camera) {

                            txtNext.setTextColor(Color.WHITE);
                            // Counted at once, so the shutter label and next's comparison include
                            // shots that are still being saved.
                            photoCount++;

                            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                                private File thumbFile;
                                private File saveFile;
                                // The camera that took this shot, even if the user swaps before
                                // the save runs.
                                private final int shotCameraID = cameraID;

                                @Override
                                protected void onPreExecute() {
                                }

                                @Override
                                protected Void doInBackground(Void... arg0) {
                                    // Camera 0 writes with angle 90 and the other camera with 270.
                                    int angle = 90;

                                    saveFile = getOutputMediaFile();
                                    // The thumbnail takes the photo's file name and goes in the
                                    // thumbnail folder.
                                    thumbFile = new File(FilePath.thumbnailPath() + File.separator + saveFile.getName());
                                    Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    if (shotCameraID == 0) {
                                        saveFile = Bitmap2Utils.writeImageToFile(bmp, angle, true, saveFile);
                                    } else {
                                        saveFile = Bitmap2Utils.writeImageToFile(bmp, 270, true, saveFile);
                                    }
                                    // Recycled after writing, to free the decoded full-size frame
                                    // before the thumbnail step.
                                    bmp.recycle();
                                    // A null result from writeImageToFile means the write failed,
                                    // so no thumbnail is made and onPostExecute undoes the count.
                                    if (saveFile != null) {
                                        thumbFile = Bitmap2Utils.getThumbnail(saveFile.getAbsolutePath(), thumbFile,
                                                THUMBNAIL_SIZE);
                                        Log.e("Img_path", saveFile.getAbsolutePath());
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    if (saveFile != null) {
                                        Media media = new Media(saveFile.getAbsolutePath());
                                        if (thumbFile != null && thumbFile.exists()) {
                                            media.setThumbnail(thumbFile.getAbsolutePath());
                                        }
                                        pathList.add(media);
                                        if (imgThumbnail != null) {
                                            Glide.with(getApplicationContext()).load(thumbFile)
                                                    .into(imgThumbnail);
                                        }
                                    } else {
                                        // Undoes the early increment so that next's comparison
                                        // with pathList can still match; for example, 3 taken with
                                        // one failure becomes 2, matching 2 saved.
                                        photoCount--;
                                        if (txtshutter != null) {
                                            txtshutter.setText(String.valueOf(photoCount));
                                        }
                                    }

                                    // Retries a pending next after each save; it only finishes
                                    // once this was the last outstanding save.
                                    if (clickNext) {
                                        next();
                                    }
                                }
                            };
                            task.execute((Void[]) null);

                            // The picture has been delivered, so capture is allowed again. The
                            // preview is rebuilt because the camera stops previewing after
                            // takePicture.
                            safeToTakePicture = true;
                            restartCamera();
                            txtshutter.setText(String.valueOf(photoCount));
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds a time-based name in the originals folder; the file itself is not created here.
     */
    private File getOutputMediaFile() {

        // Milliseconds, so two shots within one second get names of their own.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
        String mImageName = timeStamp + ".jpg";
        File mediaFile = new File(FilePath.imageOriginalPath() + File.separator + mImageName);
        return mediaFile;
    }

    public void shootSound() {
        AudioManager meng = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

        // Silent when the notification volume is zero. The player is created once and reused, and
        // it stays null if the system sound can't be loaded.
        if (volume != 0) {
            if (_shootMP == null)
                _shootMP = MediaPlayer.create(getApplicationContext(),
                        Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            if (_shootMP != null)
                _shootMP.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving at once.
        showDialogExit();
    }

    @Override
    protected void onDestroy() {
        if (_shootMP != null) {
            _shootMP.release();
        }
        super.onDestroy();
    }

    /**
     * OK finishes without setResult, so the caller gets RESULT_CANCELED and no photo list; Cancel
     * keeps the session open.
     */
    private void showDialogExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.discard_photo_message));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
