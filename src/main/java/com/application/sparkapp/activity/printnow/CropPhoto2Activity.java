/*
 * Crop screen for one photo. The caller passes the photo path, a two-value print size and the
 * photo's index. initialData turns the print size into portrait and landscape aspect ratios and a
 * result size cap, and setImageData loads the photo into the uCrop gesture view with an output
 * file in the crop folder. onCreate then picks portrait or landscape from the photo's own
 * dimensions. The buttons switch the ratio, rotate by 90 degrees, close, or crop, and a successful
 * crop returns the crop file path and photoIndex along with the caller's extras.
 */
package com.application.sparkapp.activity.printnow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.R;
import com.application.sparkapp.config.FilePath;
import com.application.sparkapp.view.CustomOverlayView;
import com.application.sparkapp.view.CustomUcropView;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;

import java.io.File;
import java.util.Date;

public class CropPhoto2Activity extends AppCompatActivity {
    private static final String TAG = "CropPhoto2Activity";
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    public static final int DEFAULT_COMPRESS_QUALITY = 100;
    /**
     * Passed to setMaxBitmapSize in processOptions.
     */
    private static final int MAX_SIZE = 2700;
    /**
     * Replaced in initialData by the longer value in photoSize before it is used.
     */
    private int MAX_SIZE_RESULT = 1800;
    @BindView(R.id.ucrop)
    CustomUcropView mUCropView;
    @BindView(R.id.img_portrait)
    ImageView imgPortrait;
    @BindView(R.id.img_landscape)
    ImageView imgLandscape;
    @BindView(R.id.img_rotate)
    ImageView imgRotate;

    /**
     * Width-to-height ratios; these defaults of 3:2 and 2:3 are overwritten by initialData.
     */
    private float LANDSCAPE = 1.5f;
    private float PORTRAIT = 0.6666667f;


    private GestureCropImageView mGestureCropImageView;
    private CustomOverlayView mOverlayView;
    private Uri mOutputUri;
    private Bitmap.CompressFormat mCompressFormat = DEFAULT_COMPRESS_FORMAT;
    private String photo;
    private int height;
    private int width;
    private int[] photoSize;

    private int photoIndex;
    private File cropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo2);
        ButterKnife.bind(this);
        photo = getIntent().getStringExtra("photo");
        // Must hold at least two values, because initialData reads indexes 0 and 1.
        photoSize = getIntent().getIntArrayExtra("photoSize");
        photoIndex = getIntent().getIntExtra("photoIndex", 0);


        // Order matters: initialData sets the ratios and cap, and initiateRootViews fetches the
        // crop view, before setImageData configures that view.
        initialData();
        initiateRootViews();
        setImageData();
        imgPortrait.setSelected(true);
        imgLandscape.setSelected(false);
        // Read image dimensions without decoding the bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo, options);
        height = options.outHeight;
        width = options.outWidth;
        // Square or taller photos start in portrait, e.g. 3000x4000; wider ones such as 4000x3000
        // start in landscape.
        if (height >= width) {
            setPortrait();
        } else {
            setLandscape();
        }


    }

    private void initialData() {
        // The result does not depend on which side comes first: {6, 4} and {4, 6} both give
        // PORTRAIT 4/6 ≈ 0.667, LANDSCAPE 1.5 and MAX_SIZE_RESULT 6.
        if (photoSize[0] > photoSize[1]) {
            PORTRAIT = (float) (photoSize[1]) / (float) (photoSize[0]);
            LANDSCAPE = (float) (photoSize[0]) / (float) (photoSize[1]);
            MAX_SIZE_RESULT = photoSize[0];
        } else {
            PORTRAIT = (float) (photoSize[0]) / (float) (photoSize[1]);
            LANDSCAPE = (float) (photoSize[1]) / (float) (photoSize[0]);
            MAX_SIZE_RESULT = photoSize[1];
        }
    }


    private void initiateRootViews() {
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        addBlockingView();
    }


    private void setImageData() {
        Uri inputUri = Uri.parse("file://" + photo);
        // The output file is named by the current time in milliseconds; onDone returns this path
        // under raw_path.
        cropFile = new File(FilePath.imageCropPath(), new Date().getTime() + ".jpg");
        mOutputUri = Uri.parse("file://" + cropFile.getAbsolutePath());
        processOptions();
        if (inputUri == null || mOutputUri == null) {
            Log.e(TAG, "setImageData: URI = null ");
            finish();
        } else {
            try {
                mGestureCropImageView.setImageUri(inputUri, mOutputUri);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }

        // The view starts in portrait, and onCreate may switch it to landscape right after; both
        // axes share the cap from initialData.
        mGestureCropImageView.setTargetAspectRatio(PORTRAIT);
        // Gesture rotation is off, so only the rotate button turns the image.
        mGestureCropImageView.setRotateEnabled(false);
        mGestureCropImageView.setMaxResultImageSizeX(MAX_SIZE_RESULT);
        mGestureCropImageView.setMaxResultImageSizeY(MAX_SIZE_RESULT);


    }

    private void processOptions() {

        mGestureCropImageView.setMaxBitmapSize(MAX_SIZE);
        mGestureCropImageView.setMaxScaleMultiplier(10);
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(500);
        // Freestyle crop is off, so the frame keeps the target ratio.
        mOverlayView.setFreestyleCropEnabled(false);
        mOverlayView.setShowCropFrame(false);
        mOverlayView.setShowCropGrid(false);

    }

    private void addBlockingView() {
    }


    @OnClick({R.id.img_close, R.id.img_portrait, R.id.img_landscape, R.id.img_rotate, R.id.txt_done})
    public void onClick(View v) {
        // Clicks are dispatched by view id; any other id does nothing.
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.txt_done:
                onDone();
                break;
            case R.id.img_portrait:
                setPortrait();
                break;
            case R.id.img_landscape:
                setLandscape();
                break;
            case R.id.img_rotate:
                onRotateClicked();
                break;
        }
    }

    private void onDone() {
        // The shape and rotate buttons are blocked while the crop is saved; close and done stay
        // active.
        imgPortrait.setClickable(false);
        imgLandscape.setClickable(false);
        imgRotate.setClickable(false);
        mGestureCropImageView.cropAndSaveImage(mCompressFormat, DEFAULT_COMPRESS_QUALITY, mOutputUri, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped() {
                Intent intent = new Intent();
                // All of the caller's extras are copied into the result, so values such as
                // photoSize come back with the new raw_path.
                intent.putExtras(getIntent());
                intent.putExtra("raw_path", cropFile.getAbsolutePath());
                intent.putExtra("photoIndex", photoIndex);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onCropFailure(@NonNull Exception bitmapCropException) {
                bitmapCropException.printStackTrace();
                // The user may change the crop and tap Done again.
                Toast.makeText(getApplicationContext(), "Cannot crop photo!", Toast.LENGTH_SHORT).show();
                imgPortrait.setClickable(true);
                imgLandscape.setClickable(true);
                imgRotate.setClickable(true);
            }
        });
    }

    private void setPortrait() {
        mGestureCropImageView.setTargetAspectRatio(PORTRAIT);
        imgPortrait.setSelected(true);
        imgLandscape.setSelected(false);
        // After the ratio changes, the image is refitted to the new crop frame.
        mGestureCropImageView.setImageToWrapCropBounds();
    }

    private void setLandscape() {
        mGestureCropImageView.setTargetAspectRatio(LANDSCAPE);
        imgPortrait.setSelected(false);
        imgLandscape.setSelected(true);
        mGestureCropImageView.setImageToWrapCropBounds();
    }

    public void onRotateClicked() {
        rotateByAngle(90);
    }

    private void rotateByAngle(int angle) {
        // Each tap adds 90 degrees, so four taps bring the image back to its start angle.
        mGestureCropImageView.postRotate(angle);
        mGestureCropImageView.setImageToWrapCropBounds();
    }

}
