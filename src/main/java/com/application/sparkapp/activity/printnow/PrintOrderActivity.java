/*
 * Runs a print order: it takes a list of photos and a target print size from the intent, brings
 * each photo to that size, uploads each result and then submits the order with the returned
 * filenames. submitPhoto starts a chain in which each step calls the next from its own callback:
 * cropFiles and cropPhoto work through photoList, uploadPhoto works through cropedPhotoList, and
 * submitOrder follows the last upload. The phases share cropedIndex, which is reset between them,
 * and the cancelOrder flag, which each step checks before going on. The progress circle gives the
 * first tenth to cropping and the rest to uploading, and backEnable decides whether back leaves at
 * once or asks to cancel.
 */
package com.application.sparkapp.activity.printnow;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.config.FilePath;
import com.application.sparkapp.filemodel.CropedPhoto;
import com.application.sparkapp.filemodel.Photo;
import com.application.sparkapp.fragment.printnow.YourDetailFragment;
import com.application.sparkapp.model.BaseResponseModel;
import com.application.sparkapp.model.MessageEntity;
import com.application.sparkapp.model.OrderResponseModel;
import com.application.sparkapp.model.UploadPhotoModel;
import com.application.sparkapp.model.UserModel;
import com.application.sparkapp.model.request.AddressRequestModel;
import com.application.sparkapp.model.request.OrderRequestModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Response;

public class PrintOrderActivity extends AppCompatActivity {

    private static final int PHOTO_QUALITY = 100;
    private static final String TAG = "PrintOrderActivity";
    @BindView(R.id.progress_layout)
    FrameLayout progressLayout;
    @BindView(R.id.progressBar)
    MagicProgressCircle progressCircle;
    @BindView(R.id.txt_percent)
    TextView txtPercent;
    private OrderRequestModel orderRequest;
    private List<Photo> photoList;
    /**
     * Position in the current phase: an index into photoList while cropping and into
     * cropedPhotoList while uploading; cropFiles resets it to 0 between the two.
     */
    private int cropedIndex;
    private List<CropedPhoto> cropedPhotoList;
    /**
     * Progress added per finished crop; submitPhoto sets it so that all crops together add 0.1.
     */
    private float cropPercent;
    /**
     * Target print size as two numbers in either order; cropPhoto matches and orients photos
     * against both orderings.
     */
    private int[] photoSize;
    private UserModel user;
    /**
     * When false, onBackPressed asks before cancelling instead of leaving; submitPhoto sets it
     * false for a run, and it turns true again when the run ends or is cancelled.
     */
    private boolean backEnable;
    /**
     * Only the order submission call is kept here, so it is the one onBackPressed can cancel;
     * upload calls stay local to uploadPhoto.
     */
    private Call<OrderResponseModel> call;
    /**
     * Set by the cancel dialog; once it is true, cropFiles, uploadPhoto and submitOrder return
     * without going on.
     */
    private boolean cancelOrder;
    /**
     * Progress added per finished upload, set from whatever share cropping left over.
     */
    private float photoPercent;
    /**
     * Count of failed upload requests across a run, not per photo; only the retry dialog resets
     * it.
     */
    private int uploadFailure;
    boolean event = false;
    private String eventID = "";
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_order);
        ButterKnife.bind(this);

        // photoList and photoSize are read on every creation, so a recreated activity still has
        // the order data.
        photoList = Parcels.unwrap(getIntent().getParcelableExtra("data"));
        photoSize = getIntent().getIntArrayExtra("photoSize");
        // The presence of eventID alone switches to event mode; code is read with it and is later
        // sent as the event password and with each upload.
        if (getIntent().hasExtra("eventID")) {
            event = true;
            eventID = getIntent().getStringExtra("eventID");
            code = getIntent().getStringExtra("code");
        }

        backEnable = true;
        // A recreated activity (e.g. turned) gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, YourDetailFragment.newInstance()).commit();
        }
    }

    public boolean isEvent() {
        return event;
    }

    public void setEvent(boolean event) {
        this.event = event;
    }

    // Not getUser(): that name is Context.getUser() (a UserHandle) on newer SDKs.
    public UserModel getUserModel() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public boolean isBackEnable() {
        return backEnable;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setBackEnable(boolean backEnable) {
        this.backEnable = backEnable;
    }


    public void submitPhoto(OrderRequestModel orderRequest, UserModel user) {
        // Every run starts from a clean state: not cancelled, back blocked, index 0 and an empty
        // cropedPhotoList, so a retry crops and uploads every photo again.
        cancelOrder = false;
        backEnable = false;
        cropedIndex = 0;
        this.user = user;
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.setClickable(true);
        this.orderRequest = orderRequest;

        if (event) {
            this.orderRequest.setId_event(String.valueOf(eventID));
            this.orderRequest.setEvent_password(String.valueOf(code));
        }
        if (cropedPhotoList == null) {
            cropedPhotoList = new ArrayList<>();
        } else {
            cropedPhotoList.clear();
        }

        // Example: 4 photos give 0.1 / 4 = 0.025 per crop, so starting from 0.01 the circle stands
        // at 0.11 once all crops are done. An empty photoList goes straight through uploadPhoto to
        // submitOrder with no images.
        cropPercent = (float) 0.1 / photoList.size();
        Log.d(TAG, "submitPhoto: cropPercent" + cropPercent);
        progressCircle.setPercent((float) 0.01);
        cropFiles();
    }

    private void cropFiles() {
        if (!cancelOrder) {
            // Both checks must pass: the index bounds the walk over photoList, and the list size
            // stops more entries being added than there are photos.
            if (cropedIndex < photoList.size() && cropedPhotoList.size() < photoList.size()) {
                cropPhoto();

            } else {
                cropedIndex = 0;

                // Example: with the circle at 0.11 and 4 cropped photos, each upload adds (1 -
                // 0.11) / 4 = 0.2225.
                float remainPercent = 1 - progressCircle.getPercent();
                photoPercent = remainPercent / cropedPhotoList.size();
                uploadPhoto();
            }
        }

    }

    private void cropPhoto() {
        final Photo photo = photoList.get(cropedIndex);
        if (photo != null) {

            String filePath = photo.getPath();

            //Check origin image resolution and crop output resolution
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the image size into options, without decoding the
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int width_tmp = options.outWidth;
            int height_tmp = options.outHeight;

            //Check if flat image size match

            if ((width_tmp == photoSize[0] && height_tmp == photoSize[1]) || (width_tmp == photoSize[1] && height_tmp == photoSize[0])) {
                Log.i(TAG, "cropPhoto : skip crop file because photo size match");
                // setCropedData calls cropFiles directly, so the next photo starts before this
                // progress update runs.
                setCropedData(filePath, photo.getQuantity());

                setProgressPercent(progressCircle.getPercent() + cropPercent);

            } else {

                int width = 0, height = 0;

                // The target takes the photo's orientation: a portrait or square photo gets the
                // smaller print side as its width, and a landscape photo gets the larger. Example:
                // photoSize {1800, 1200} and a 3000x4000 photo give width 1200 and height 1800.
                if (height_tmp >= width_tmp) {
                    if (photoSize[0] > photoSize[1]) {
                        width = photoSize[1];
                        height = photoSize[0];

                    } else {
                        width = photoSize[0];
                        height = photoSize[1];
                    }
                } else {
                    if (photoSize[0] > photoSize[1]) {
                        width = photoSize[0];
                        height = photoSize[1];

                    } else {
                        width = photoSize[1];
                        height = photoSize[0];
                    }
                }

                // Glide scales the photo to fill width by height and cuts the overflow from the
                // centre; both caches are skipped, so the bitmap comes fresh from the file.
                Glide.with(getApplicationContext())
                        .load(new File(filePath))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(width, height)
                        .centerCrop()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                try {
                                    // The cropped copy goes to the crop folder, named by the
                                    // current time in milliseconds; clearCachePhoto empties that
                                    // folder once the order is done.
                                    File outFile = new File(FilePath.imageCropPath(), new Date().getTime() + ".jpg");
                                    FileOutputStream fOut = new FileOutputStream(outFile);
                                    try {
                                        resource.compress(Bitmap.CompressFormat.JPEG, PHOTO_QUALITY, fOut);
                                        fOut.flush();
                                    } finally {
                                        fOut.close();
                                    }
                                    // This runs only after the JPEG is written. If an IOException
                                    // is caught, the order ends as a failed upload does.
                                    setCropedData(outFile.getAbsolutePath(), photo.getQuantity());
                                    setProgressPercent(progressCircle.getPercent() + cropPercent);

                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Upload failed", Toast.LENGTH_LONG).show();
                                    finish();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Upload failed", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // A photo that can't be read ends the order as a failed upload does.
                                Toast.makeText(getApplicationContext(), "Upload failed", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        });
            }

        } else {
            // A null entry ends the activity without cropping or uploading anything.
            finish();

            Log.e(TAG, "doInBackground: photoList.get(" + cropedIndex + ") = null");
        }

    }

    private void setProgressPercent(float percent) {
        Log.d(TAG, "------------onResourceReady progressCircle " + cropedIndex + " : " + percent);
        progressCircle.setPercent(percent);
        // The circle gets the raw value, but the label is truncated and capped at 100; example:
        // 0.2225 shows as 22%.
        int percentInt = (int) (percent * 100);
        if (percentInt > 100) {
            percentInt = 100;
        }
        txtPercent.setText(String.valueOf(percentInt) + "%");
    }

    private void setCropedData(String cropPath, int quantity) {
        CropedPhoto cropedPhoto = new CropedPhoto();

        // An empty path leaves the entry's path unset, while the quantity is always copied.
        if (!TextUtils.isEmpty(cropPath)) {
            cropedPhoto.setPath(cropPath);
        }
        cropedPhoto.setQuantity(quantity);
        cropedPhotoList.add(cropedPhoto);

        // Advancing and calling cropFiles here moves the chain on to the next photo, or to the
        // uploads after the last one.
        cropedIndex++;
        cropFiles();

    }

    private void uploadPhoto() {
        if (!cancelOrder) {
            // More than five failed requests, that is six, across the whole upload phase stop it
            // and offer the retry dialog.
            if (uploadFailure > 5) {
                progressLayout.setVisibility(View.GONE);
                Log.e(TAG, "--------------- uploadPhoto: Upload failed");
                showReTryDialog();


            } else {

                if (cropedIndex < cropedPhotoList.size()) {
                    // Entries already marked as uploaded with a filename are stepped over; every
                    // other entry is sent.
                    if (!cropedPhotoList.get(cropedIndex).isUpload() || TextUtils.isEmpty(cropedPhotoList.get(cropedIndex).getFilename())) {
                        File file = new File(cropedPhotoList.get(cropedIndex).getPath());
                        if (file.exists()) {

                            RequestBody rbFile = RequestBody.create(MediaType.parse("image"), file);
                            RequestBody rbToken = RequestBody.create(MediaType.parse("text/plain"), App.pm.getAccessToken());
                            // The code goes with every upload; it stays empty unless event mode or
                            // setCode set it.
                            RequestBody rbPassword = RequestBody.create(MediaType.parse("text/plain"), code);


                            Call<UploadPhotoModel> call = Api.uploadPhotoService().upload(rbToken, rbFile, rbPassword);
                            call.enqueue(new retrofit2.Callback<UploadPhotoModel>() {
                                @Override
                                public void onResponse(Call<UploadPhotoModel> call, Response<UploadPhotoModel> response) {
                                    String errMsg = "Upload failed\n";
                                    if (response.isSuccessful()) {

                                        if (response.body().isSuccess()) {

                                            // The filename the server returns is what submitOrder
                                            // later sends for this photo.
                                            cropedPhotoList.get(cropedIndex).setFilename(response.body().getFilename());
                                            cropedPhotoList.get(cropedIndex).setUpload(true);
                                            Log.d(TAG, "onResponse: upload complete Filename = " + response.body().getFilename());

                                            // The index moves only on success, so a failed request
                                            // is retried for the same photo.
                                            cropedIndex++;

                                            setProgressPercent(progressCircle.getPercent() + photoPercent);

                                            uploadPhoto();
                                            return;
                                        } else {
                                            // Each server error message becomes one line of the
                                            // toast under the "Upload failed" heading, while an
                                            // HTTP error shows the heading alone; either way the
                                            // activity finishes.
                                            if (response.body().getMessage() != null && response.body().getMessage().size() > 0) {
                                                for (MessageEntity messageEntity : response.body().getMessage()) {
                                                    errMsg += messageEntity.getError_message() + "\n";
                                                }
                                            }
                                        }
                                    }

                                    Log.e(TAG, "--------------- uploadPhoto: " + errMsg);
                                    Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_LONG).show();
                                    finish();
                                }

                                @Override
                                public void onFailure(Call<UploadPhotoModel> call, Throwable t) {
                                    // A network failure leaves cropedIndex as it is, so the next
                                    // call resends the same photo until the failure limit is
                                    // passed.
                                    uploadFailure++;
                                    uploadPhoto();

                                }
                            });
                        }
                    } else {
                        cropedIndex++;
                        uploadPhoto();
                    }
                } else {
                    // Once the index passes the end, all entries are uploaded and the order is
                    // placed.
                    submitOrder();
                }
            }
        }

    }

    private void submitOrder() {
        if (!cancelOrder) {
            // The image list is rebuilt from cropedPhotoList on each call; each entry is the
            // filename, then "=*=", then the quantity. Example: filename a.jpg with quantity 2
            // gives "a.jpg=*=2".
            orderRequest.getImages().clear();
            for (CropedPhoto cropedPhoto : cropedPhotoList) {
                orderRequest.getImages().add(cropedPhoto.getFilename() + "=*=" + cropedPhoto.getQuantity());
            }

            // The current access token from App.pm is stored in the request before it is sent.
            orderRequest.setAccess_token(App.pm.getAccessToken());
            call = Api.orderService().submit(orderRequest.getAccess_token(),
                    orderRequest.getImages(),
                    user.getFull_name(),
                    user.getNric_fin(),
                    user.getGender(),
                    user.getBirthday(),
                    orderRequest.getAddress_block(),
                    orderRequest.getAddress_street_name(),
                    orderRequest.getAddress_unit_number(),
                    orderRequest.getAddress_postal(),
                    orderRequest.getId_order_location(),
                    eventID, code
            );
            call.enqueue(new retrofit2.Callback<OrderResponseModel>() {
                             @Override
                             public void onResponse(Call<OrderResponseModel> call, Response<OrderResponseModel> response) {
                                 if (response.isSuccessful()) {
                                     if (response.body().isSuccess()) {
                                         // On success, OK also sends the user's profile and
                                         // address when not in event mode, then clears the caches
                                         // and closes.
                                         showDialog(response.body().getMessage_1(), new DialogListener() {
                                             @Override
                                             public void onClickOk() {
                                                 if (!event)
                                                     submitProfile();
                                                 finishPrintNow();

                                             }

                                             @Override
                                             public void onClickCancel() {
                                             }
                                         });

                                     } else {
                                         // Server errors are joined one per line, with the
                                         // trailing newline dropped, so messages A and B show as
                                         // two lines. The dialog's OK only closes it.
                                         if (response.body().getMessage() != null && response.body().getMessage().size() > 0) {
                                             StringBuilder msg = new StringBuilder();
                                             for (MessageEntity messageEntity : response.body().getMessage()) {
                                                 msg.append(messageEntity.getError_message() + "\n");
                                             }

                                             String message = msg.toString();
                                             if (message.endsWith("\n")) {
                                                 message = message.substring(0, message.length() - 1);
                                             }
                                             showDialog(message, new DialogListener() {
                                                 @Override
                                                 public void onClickOk() {

                                                 }

                                                 @Override
                                                 public void onClickCancel() {

                                                 }
                                             });

                                         }
                                     }

                                 } else {
                                     // An HTTP error ends the run: the overlay goes and back is allowed.
                                     backEnable = true;
                                     progressLayout.setVisibility(View.GONE);
                                     Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
                                 }
                             }

                             @Override
                             public void onFailure(Call<OrderResponseModel> call, Throwable t) {
                                 backEnable = true;
                                 // Cancelling the call from the back dialog also lands here, and
                                 // isCanceled keeps that case silent.
                                 if (!call.isCanceled())
                                     Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
                             }
                         }
            );
        }
    }

    private void finishPrintNow() {
        // App.uploadFinish is set before the caches are cleared and the activity closes.
        App.uploadFinish = true;
        clearCachePhoto();
        finish();
    }

    public void showDialog(String msg, final DialogListener dialogListener) {
        // Hides the progress overlay, and once the dialog is shown, allows back again.
        progressLayout.setVisibility(View.GONE);


        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(msg);
        // The dialog can't be dismissed by back or by a touch outside, so only OK closes it; it
        // never calls onClickCancel.
        builder.setCancelable(false);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dialogListener.onClickOk();
                    }
                });


        android.support.v7.app.AlertDialog alert = builder.create();
        // requestWindowFeature has to come before show to take effect.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.show();
        backEnable = true;
    }

    /**
     * Two-button variant: OK calls onClickOk and Cancel calls onClickCancel; it leaves the overlay
     * and backEnable as they are.
     */
    public void showYesNoDialog(String msg, final DialogListener dialogListener) {


        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dialogListener.onClickOk();
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialogListener.onClickCancel();
            }
        });


        android.support.v7.app.AlertDialog alert = builder.create();
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.show();

    }

    public void showReTryDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("File upload failed!");
        builder.setMessage("Try again?");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Yes restarts the whole run from submitPhoto with the saved request and
                        // user, so every photo is cropped and uploaded again.
                        cropedIndex = 0;
                        uploadFailure = 0;
                        submitPhoto(orderRequest, user);
                    }
                });
        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // No abandons the order and closes the activity.
                        finish();
                    }
                });

        android.support.v7.app.AlertDialog alert = builder.create();
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.show();
    }

    /**
     * Callback for the dialogs' buttons; showDialog only ever calls onClickOk.
     */
    public interface DialogListener {
        void onClickOk();

        void onClickCancel();
    }

    private void clearCachePhoto() {

        // Deleting the files and clearing Glide's disk cache run on a background thread, since
        // Glide's clearDiskCache must not run on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // listFiles returns null for a folder that doesn't exist or can't be read, hence
                // the null checks.
                File[] orgList = FilePath.imageOriginalPath().listFiles();
                if (orgList != null && orgList.length > 0) {
                    for (File file : orgList) {
                        file.delete();
                    }
                }
                File[] cropList = FilePath.imageCropPath().listFiles();
                if (cropList != null && cropList.length > 0) {
                    for (File file : cropList) {
                        file.delete();
                    }
                }

                File[] thumbList = FilePath.thumbnailPath().listFiles();
                if (thumbList != null && thumbList.length > 0) {
                    for (File file : thumbList)
                        file.delete();
                }
                Glide.get(getApplicationContext()).clearDiskCache();
                return null;
            }
        }.execute();

    }

    @Override
    public void onBackPressed() {
        // Outside a run, back works as usual; during a run it asks first.
        if (backEnable)
            super.onBackPressed();
        else {
            showYesNoDialog("Are you sure you want to cancel your order?", new DialogListener() {
                @Override
                public void onClickOk() {
                    backEnable = true;
                    // cancelOrder stops the chain at its next check. Only the order call, if it
                    // has started, is cancelled outright, so a crop or upload already running
                    // finishes, but the step it calls next returns at once.
                    cancelOrder = true;
                    if (call != null && call.isExecuted()) {
                        call.cancel();
                    }

                    // The bar is reset and hidden so that a new submitPhoto starts from an empty
                    // display.
                    setProgressPercent(0);
                    progressLayout.setVisibility(View.GONE);
                }

                @Override
                public void onClickCancel() {

                }
            });
        }

    }

    private void submitProfile() {
        // Both requests run one after the other on a background thread, and their responses are
        // ignored; an IOException from the profile call skips the address call. The address sent
        // comes from the user model, not from the order request.
        AsyncTask submitProfileTask = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                Call<BaseResponseModel> submitCall = Api.editProfile().edit(App.pm.getAccessToken(),
                        user.getFull_name(),
                        user.getNric_fin(),
                        user.getGender(),
                        user.getBirthday(),
                        false, "", "", "");
                Call<AddressRequestModel> addressRequestModelCall = Api.putUserAddress().putUserAddress(App.pm.getAccessToken(),
                        user.getAddress_block(),
                        user.getAddress_street_name(),
                        user.getAddress_unit_number(),
                        user.getAddress_postal());
                try {
                    submitCall.execute();
                    addressRequestModelCall.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        submitProfileTask.execute();
    }
}
