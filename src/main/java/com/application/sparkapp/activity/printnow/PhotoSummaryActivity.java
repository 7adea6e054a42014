/*
 * Builds a print order from photos, each with a quantity, where the sum of quantities may not
 * exceed a credit limit. Photos come from a camera screen, a gallery screen, a Facebook gallery
 * screen or the Dropbox chooser, each started for a result. onActivityResult inserts the returned
 * photos at the front of photoList; for the Facebook, Dropbox and crop paths it first writes a
 * Glide thumbnail. The pager, the thumbnail strip, the quantity text and the credit counter are
 * all redrawn from photoList and selectPosition. getCredits recomputes the total and refreshes the
 * counter and the add/next button on every change. State survives recreation through the saved
 * Bundle, and survives process trips through a Summary stored in onPause.
 */
package com.application.sparkapp.activity.printnow;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.application.sparkapp.Animations.DepthPageTransformer;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.activity.BaseActivity;
import com.application.sparkapp.activity.CreateAccountActivity;
import com.application.sparkapp.adapter.PhotoPagerAdapter;
import com.application.sparkapp.adapter.ThumbnailAdapter;
import com.application.sparkapp.config.FilePath;
import com.application.sparkapp.filemodel.Media;
import com.application.sparkapp.filemodel.Photo;
import com.application.sparkapp.filemodel.Summary;
import com.application.sparkapp.model.FacebookPhotoModel;
import com.application.sparkapp.utils.FileNameUtils;
import com.application.sparkapp.view.AddPhotoBottomLeftView;
import com.application.sparkapp.view.HackyViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dropbox.chooser.android.DbxChooser;
import com.dropbox.chooser.android.DropboxEvent;
import com.dropbox.chooser.android.rxbus.MainBus;
import com.ogaclejapan.arclayout.Arc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoSummaryActivity extends BaseActivity {
    private static final String TAG = "PhotoSummaryActivity";

    public final static String ACTION_CLOSE = "com.application.sparkapp.ACTION_CLOSE";

    /**
     * These request codes also serve as values of the "action" extra, which picks the first source
     * opened. A missing extra means CAMERA.
     */
    public static final int CAMERA = 100, DROPBOX = 200, FACEBOOK = 300, GALLERY = 400;
    /**
     * Each code is distinct from the source codes so that onActivityResult can branch on it.
     */
    private static final int CREATE_ACCOUNT = 500;
    private static final int CROP_PHOTO = 600;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 700;

    @BindView(R.id.txt_credit)
    TextView txtCredit;
    @BindView(R.id.txt_credits_left)
    TextView txtCreditLeft;
    @BindView(R.id.txt_quantity)
    TextView txtQuantity;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.add_photo_layout)
    FrameLayout addPhotoLayout;
    @BindView(R.id.arc_layout)
    AddPhotoBottomLeftView arcLayout;
    @BindView(R.id.photos_pager)
    HackyViewPager photoPager;
    @BindView(R.id.img_fb)
    ImageView imgFb;
    @BindView(R.id.img_dropbox)
    ImageView imgDropbox;
    @BindView(R.id.img_gallery)
    ImageView imgGallery;
    @BindView(R.id.img_camera)
    ImageView imgCamera;
    @BindView(R.id.img_add_photo)
    ImageView imgAddPhoto;
    @BindView(R.id.li_credit_left_layout)
    LinearLayout liCreditLeftLayout;
    @BindView(R.id.txt_next_skip)
    TextView txtNextSkip;
    @BindView(R.id.img_tutorial)
    ImageView imgTutorial;

    /**
     * Thumbnails are center-cropped to 128x128 and written as JPEG at quality 85.
     */
    private static final int THUMB_SIZE = 128;
    private static final int THUMB_QUALITY = 85;
    private Unbinder binder;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * selectPosition is an index into photoList, or -1 when nothing is selected. maxCredit caps
     * the sum of all quantities.
     */
    private int selectPosition = -1, maxCredit;
    private int action;
    private ThumbnailAdapter thumbnailAdapter;
    private List<Photo> photoList;
    private ArrayList<Media> addPathList;
    /**
     * True from doAction until the first picker returns. While it is set, a cancelled result or a
     * Dropbox bus event closes the screen.
     */
    private boolean intentFirstPhoto;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Event mode is entered when the launching intent carries "eventID". It hides the credit
     * counter and the Dropbox and Facebook sources.
     */
    boolean event = false;
    private String eventID, code;
    /**
     * Holds width then height, 1200x1800 unless event mode supplies other values. It is passed to
     * the crop screen and the order screen.
     */
    private int[] photoSize = new int[2];

    /**
     * Returns the array itself, so a caller that changes it changes this screen's size too.
     */
    public int[] getPhotoSize() {
        return photoSize;
    }

    /**
     * A swipe in the pager updates the selection, the quantity text and the strip scroll. setPhoto
     * detaches this listener while it moves the pager itself.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectPosition = position;
            setSelectPosition();
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_summary);
        binder = ButterKnife.bind(this);
        photoList = new ArrayList<>();
        action = getIntent().getIntExtra("action", CAMERA);
        maxCredit = getIntent().getIntExtra("maxCredit", 1);

        // Only event mode reads the size extras and shows the next/skip button.
        if (getIntent().hasExtra("eventID")) {
            event = true;
            eventID = getIntent().getStringExtra("eventID");
            code = getIntent().getStringExtra("code");
            photoSize[0] = getIntent().getIntExtra("width", 1200);
            photoSize[1] = getIntent().getIntExtra("height", 1800);
            txtNextSkip.setVisibility(View.VISIBLE);
            txtCredit.setVisibility(View.GONE);

            // The tutorial shows at most once, because the preference is cleared as soon as it is
            // displayed. Tapping the image hides it, drops its drawable and removes its own
            // listener.
            if (App.pm.getShowTutorial()) {
                imgTutorial.setVisibility(View.VISIBLE);
                imgTutorial.setImageResource(R.drawable.tutorial_android);
                imgTutorial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgTutorial.setImageResource(0);
                        imgTutorial.setVisibility(View.GONE);
                        imgTutorial.setOnClickListener(null);
                    }
                });
                App.pm.setShowTutorial(false);
            }

        } else {
            photoSize[0] = 1200;
            photoSize[1] = 1800;
        }

        // Nothing starts until write permission is granted. A denial closes the screen. A screen
        // made again from saved state keeps its photos (onRestoreInstanceState) and opens no source.
        if (savedInstanceState == null) {
            checkPermission();
        }

        arcLayout.setArc(Arc.BOTTOM_RIGHT);
    }

    /**
     * If permission is already granted, the source opens at once. Otherwise the flow continues in
     * onRequestPermissionsResult, which calls doAction or finishes.
     */
    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            doAction();
        }
    }

    /**
     * intentFirstPhoto is set before the picker launches, so the result of this first pick can
     * tell a cancel apart. An unknown action opens no picker but still resets the upload flag and
     * builds the views.
     */
    private void doAction() {
        intentFirstPhoto = true;
        switch (action) {
            case CAMERA:
                startCamera();
                break;

            case DROPBOX:
                dropboxImageChooser();
                break;

            case FACEBOOK:
                startFacebookGallery();
                break;

            case GALLERY:
                startGallery();
                break;
        }

        App.uploadFinish = false;

        // The views are built right after the picker is launched. The picker runs as a separate
        // activity, so the strip and pager exist before its result arrives.
        setView();
    }

    /**
     * The thumbnail strip scrolls horizontally. Tapping a thumbnail selects it and moves the pager
     * with setPhoto(false), because the strip is already showing that thumbnail.
     */
    private void setView() {
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        thumbnailAdapter = new ThumbnailAdapter(photoList, getApplicationContext(), new ThumbnailAdapter.OnListPhotoInteractionListener() {
            @Override
            public void onListFragmentInteraction(int position) {
                selectPosition = position;
                setSelectPosition();
                setPhoto(false);
                txtQuantity.setText(String.valueOf(photoList.get(selectPosition).getQuantity()));
            }
        });
        recyclerView.setAdapter(thumbnailAdapter);

        photoPager.setCurrentItem(selectPosition);
        photoPager.setPageTransformer(true, new DepthPageTransformer());
        // Keeps one page on each side of the current one alive in the pager.
        photoPager.setOffscreenPageLimit(1);
        photoPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * The pager adapter is created on the first change to the list and only notified after that.
     * An empty list makes the pager INVISIBLE, which keeps its layout space.
     */
    private void notifyPhotoList() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        } else {
            pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), photoList);
            photoPager.setAdapter(pagerAdapter);
        }

        if (photoList.size() > 0) {
            photoPager.setVisibility(View.VISIBLE);
        } else {
            photoPager.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The listener is removed while the pager moves so that onPageSelected does not fire for a
     * change this code made. scrollThumb decides whether the strip also jumps to the selection.
     */
    private void setPhoto(boolean scrollThumb) {
        photoPager.removeOnPageChangeListener(pageChangeListener);
        photoPager.setCurrentItem(selectPosition);
        photoPager.addOnPageChangeListener(pageChangeListener);
        if (scrollThumb) {
            linearLayoutManager.scrollToPositionWithOffset(selectPosition, 0);
        }
    }

    /**
     * The camera may return at most the remaining credits. For example, maxCredit 10 with
     * quantities totalling 3 passes 7. getCredits also refreshes the counter as a side effect.
     */
    private void startCamera() {
        Intent intent = new Intent(this, Camera2Activity.class);
        intent.putExtra("maximumPhoto", maxCredit - getCredits());
        intent.putExtra("intentFirstPhoto", intentFirstPhoto);
        startActivityForResult(intent, CAMERA);
    }

    private void startGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("maximumPhoto", maxCredit - getCredits());
        startActivityForResult(intent, GALLERY);
    }

    /**
     * Uses the Dropbox app key from resources. onActivityResult treats the path of the returned
     * link as a local file path.
     */
    private void dropboxImageChooser() {
        DbxChooser mChooser = new DbxChooser(getString(R.string.dropbox_app_key));
        mChooser.forResultType(DbxChooser.ResultType.FILE_CONTENT)
                .launch(this, DROPBOX);
    }

    private void startFacebookGallery() {
        Intent intent = new Intent(this, FacebookGalleryActivity.class);
        intent.putExtra("maximumPhoto", maxCredit - getCredits());
        startActivityForResult(intent, FACEBOOK);
    }

    /**
     * The first check applies to every request code while the first pick is outstanding. A cancel
     * finishes the screen, and any other result code clears the flag so that later cancels are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (intentFirstPhoto) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else {
                intentFirstPhoto = false;
            }
        }

        if (requestCode == CAMERA || requestCode == GALLERY) {
            if (resultCode == RESULT_OK) {
                // Camera and gallery return a wrapped list of Media whose thumbnails already
                // exist. addPhotoList consumes that list from the front.
                addPathList = Parcels.unwrap(data.getParcelableExtra("raw_path"));
                addPhotoList();
            }
        } else if (requestCode == FACEBOOK) {
            if (resultCode == RESULT_OK) {
                addFacebookPhotoList(Parcels.unwrap(data.getParcelableExtra("raw_path")));
            }
        } else if (requestCode == DROPBOX) {
            if (resultCode == RESULT_OK) {
                DbxChooser.Result result = new DbxChooser.Result(data);
                Log.d("main", "Link to selected file: " + result.getLink());
                addPhoto(result.getLink().getPath());
            }
        } else if (requestCode == CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                // photoIndex echoes the index that startCrop sent, and falls back to 0.
                int photoIndex = data.getIntExtra("photoIndex", 0);
                setCropPhoto(data.getStringExtra("raw_path"), photoList.get(photoIndex));
            }
        } else if (requestCode == CREATE_ACCOUNT) {
            if (resultCode == RESULT_OK) {
                // A missing extra leaves the limit unchanged. Example of a lowered limit from 10
                // to 4 with list [A x2, B x3, C x1]: the total of 6 deletes C (the last, oldest
                // entry), which gives 5, then deletes B, which gives 2, and A stays. A single
                // photo [A x6] is instead cut to quantity 4.
                int userCredit = data.getIntExtra("maxCredit", maxCredit);
                Log.d(TAG, "onActivityResult userCredit : " + userCredit);
                if (userCredit < maxCredit) {
                    maxCredit = userCredit;
                    // Trim the selection from the end until it fits the new credit limit
                    while (getCredits() > maxCredit) {
                        if (photoList.size() == 1 && photoList.get(photoList.size() - 1).getQuantity() > maxCredit) {
                            photoList.get(photoList.size() - 1).setQuantity(maxCredit);
                            selectPosition = photoList.size() - 1;
                            setSelectPosition();
                        } else {
                            selectPosition = photoList.size() - 1;
                            deletePhoto();
                        }
                    }
                } else if (userCredit > maxCredit) {
                    maxCredit = userCredit;
                    // Called only to refresh the counter and the add/next icon for the raised
                    // limit.
                    getCredits();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Glide decodes the file to a 128 thumbnail, skipping both caches so that a file replaced at
     * the same path is read again. The thumbnail is saved in the thumbnail directory under the
     * source file's name. If the write fails, a toast shows and no photo is added.
     */
    private void addPhoto(final String path) {
        final File resultFile = new File(path);
        Glide.with(getApplicationContext())
                .load(resultFile)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(THUMB_SIZE, THUMB_SIZE)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        File thumbFile = new File(FilePath.thumbnailPath(), resultFile.getName());
                        try {
                            final FileOutputStream fOut = new FileOutputStream(thumbFile);
                            resource.compress(Bitmap.CompressFormat.JPEG, THUMB_QUALITY, fOut);
                            fOut.flush();
                            fOut.close();
                            Photo photo = new Photo(path);
                            photo.setThumbnail(thumbFile.getAbsolutePath());

                            // New photos go to the front and become the selection, so the newest
                            // photo is shown first.
                            photoList.add(0, photo);
                            notifyPhotoList();
                            selectPosition = 0;
                            getCredits();
                            setSelectPosition();
                            setPhoto(true);
                        } catch (final FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Cannot add photo!", Toast.LENGTH_SHORT).show();
                        } catch (final IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Cannot add photo!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * The crop path is stored at once, while the thumbnail is replaced later, when Glide delivers.
     * A failed write is only logged, and the photo keeps its old thumbnail.
     */
    private void setCropPhoto(String path, final Photo photo) {
        photo.setCroped(path);

        final File resultFile = new File(path);
        Glide.with(getApplicationContext())
                .load(resultFile)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(THUMB_SIZE, THUMB_SIZE)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        File thumbFile = new File(FilePath.thumbnailPath(), resultFile.getName());
                        try {
                            final FileOutputStream fOut = new FileOutputStream(thumbFile);
                            resource.compress(Bitmap.CompressFormat.JPEG, THUMB_QUALITY, fOut);
                            fOut.flush();
                            fOut.close();
                            photo.setThumbnail(thumbFile.getAbsolutePath());
                            notifyPhotoList();
                            setSelectPosition();
                            setPhoto(true);

                        } catch (final FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (final IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Each call inserts the head of addPathList at index 0, removes it, and recurses until the
     * list is empty. A pick of [m1, m2, m3] therefore ends as [m3, m2, m1, older photos...]. The
     * selection moves to 0 only after the last one is inserted.
     */
    private void addPhotoList() {
        if (addPathList != null && addPathList.size() > 0) {
            Photo photo = new Photo(addPathList.get(0).getPath());
            photo.setThumbnail(addPathList.get(0).getThumbnail());

            photoList.add(0, photo);
            notifyPhotoList();
            if (addPathList != null) {
                getCredits();
                if (addPathList.size() > 0) {
                    addPathList.remove(0);
                }

                if (addPathList.size() > 0) {
                    addPhotoList();
                    thumbnailAdapter.notifyDataSetChanged();
                } else {
                    selectPosition = 0;
                    setSelectPosition();
                    setPhoto(true);
                }
            }
        }
    }

    /**
     * The same front-insertion pattern as addPhotoList, but asynchronous. The next image's load
     * starts from the previous image's onResourceReady, so images arrive one at a time. A write
     * failure shows a toast and ends the chain, so later images are not added. The passed list is
     * consumed.
     */
    private void addFacebookPhotoList(final List<FacebookPhotoModel.Images> addList) {
        if (addList != null && addList.size() > 0) {
            Glide.with(getApplicationContext())
                    .load(addList.get(0).getSource())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .override(THUMB_SIZE, THUMB_SIZE)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            File thumbFile = new File(FilePath.thumbnailPath(),
                                    FileNameUtils.getFileName(addList.get(0).getSource()));
                            try {
                                final FileOutputStream fOut = new FileOutputStream(
                                        thumbFile);
                                resource.compress(Bitmap.CompressFormat.JPEG,
                                        THUMB_QUALITY, fOut);
                                fOut.flush();
                                fOut.close();
                                Photo photo = new Photo(addList.get(0).getSource());
                                photo.setThumbnail(thumbFile.getAbsolutePath());
                                photoList.add(0, photo);
                                notifyPhotoList();
                                if (addList != null) {
                                    getCredits();
                                    if (addList.size() > 0) {
                                        addList.remove(0);
                                    }

                                    if (addList.size() > 0) {
                                        addFacebookPhotoList(addList);
                                        thumbnailAdapter.notifyDataSetChanged();
                                    } else {
                                        selectPosition = 0;
                                        setSelectPosition();
                                    }
                                }
                                // Runs after every inserted image, so the pager and the strip
                                // follow each insert.
                                setPhoto(true);
                            } catch (final FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Cannot add photo!", Toast.LENGTH_SHORT).show();
                            } catch (final IOException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Cannot add photo!", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
    }

    /**
     * An empty grantResults, as when the request is interrupted, counts as a denial and closes the
     * screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doAction();
            } else {
                Toast.makeText(getApplicationContext(), "permission denied", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * One handler serves every clickable view bound in this class, and it switches on the view id.
     */
    @OnClick({R.id.img_fb, R.id.img_dropbox, R.id.img_gallery, R.id.img_camera, R.id.img_add_photo,
            R.id.txt_increase, R.id.txt_decrease,
            R.id.txt_next_skip, R.id.img_delete, R.id.img_crop, R.id.img_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                showDialogExit();
                break;

            case R.id.txt_next_skip:
                // Only event mode submits from this button; onCreate makes it visible only then.
                if (event) {
                    submitPhoto();
                }
                break;

            case R.id.img_delete:
                // With no photo selected there is nothing to delete.
                if (selectPosition == -1) {
                    break;
                }
                String msg = getString(R.string.delete_photo_confirm);
                // The confirmation text is made plural by appending "s" when the photo has more
                // than one copy, then "?" is added.
                if (photoList.get(selectPosition).getQuantity() > 1) {
                    msg = msg + "s";
                }
                showYesNoDialog(msg + "?", new DialogListener() {
                    @Override
                    public void onClickOk() {
                        deletePhoto();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });

                break;

            case R.id.img_crop:
                startCrop();
                break;

            case R.id.txt_decrease:
                decreaseQuantity();

                break;

            case R.id.txt_increase:
                increaseQuantity();

                break;

            case R.id.img_add_photo:
                // This button doubles as "next". getCredits shows the next icon when the total
                // equals the limit, and then a click submits instead of opening the source menu.
                if (getCredits() < maxCredit) {
                    showAddPhotoLayout();
                } else {
                    submitPhoto();
                }

                break;

            // Each source button launches its picker, then closes the menu and shows the add
            // button again.
            case R.id.img_fb:
                startFacebookGallery();

                addPhotoLayout.setVisibility(View.GONE);
                imgAddPhoto.setVisibility(View.VISIBLE);
                break;

            case R.id.img_dropbox:
                dropboxImageChooser();

                addPhotoLayout.setVisibility(View.GONE);
                imgAddPhoto.setVisibility(View.VISIBLE);
                break;

            case R.id.img_gallery:
                startGallery();

                addPhotoLayout.setVisibility(View.GONE);
                imgAddPhoto.setVisibility(View.VISIBLE);
                break;

            case R.id.img_camera:
                startCamera();

                addPhotoLayout.setVisibility(View.GONE);
                imgAddPhoto.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The credits-left text is the limit minus the current total; for example, 10 minus 7 gives "3
     * credits left". The camera and gallery share one animation instance. In event mode Dropbox
     * and Facebook are hidden instead of animated.
     */
    private void showAddPhotoLayout() {
        imgAddPhoto.setVisibility(View.INVISIBLE);
        addPhotoLayout.setVisibility(View.VISIBLE);
        txtCreditLeft.setText(maxCredit - getCredits() + " credits left");

        Animation slideUpLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_left);
        liCreditLeftLayout.startAnimation(slideUpLeftAnim);

        Animation zoomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        imgCamera.startAnimation(zoomInAnim);
        imgGallery.startAnimation(zoomInAnim);

        if (!event) {
            imgDropbox.startAnimation(zoomInAnim);
            imgFb.startAnimation(zoomInAnim);
        } else {
            imgDropbox.setVisibility(View.GONE);
            imgFb.setVisibility(View.GONE);
        }
    }

    /**
     * A logged-in user goes straight to the order screen with the photo list and size. Otherwise,
     * accepting the dialog opens account creation, whose result comes back under CREATE_ACCOUNT
     * and may change maxCredit.
     */
    private void submitPhoto() {
        if (App.pm.getIsLogin()) {
            Intent intent = new Intent(this, PrintOrderActivity.class);
            intent.putExtra("data", Parcels.wrap(photoList));
            intent.putExtra("photoSize", photoSize);
            if (event) {
                intent.putExtra("eventID", eventID);
                intent.putExtra("code", code);
            }
            startActivity(intent);
        } else {
            showYesNoDialog("Create account?", new DialogListener() {
                @Override
                public void onClickOk() {
                    Intent gotoCreateAccActivity = new Intent(PhotoSummaryActivity.this, CreateAccountActivity.class);
                    gotoCreateAccActivity.putExtra("returnResult", true);
                    startActivityForResult(gotoCreateAccActivity, CREATE_ACCOUNT);
                }

                @Override
                public void onClickCancel() {

                }
            });
        }
    }

    /**
     * Sends the original image and its index; onActivityResult reads the index back as photoIndex.
     */
    private void startCrop() {
        if (photoList.size() > 0) {
            Intent intent = new Intent(this, CropPhoto2Activity.class);
            intent.putExtra("photo", photoList.get(selectPosition).getOriginal());
            intent.putExtra("photoSize", photoSize);
            intent.putExtra("photoIndex", selectPosition);
            startActivityForResult(intent, CROP_PHOTO);
        }
    }

    /**
     * A quantity never drops below 1 here; at 1, the user is asked to delete the photo instead.
     */
    private void decreaseQuantity() {
        if (photoList.size() > 0) {
            if (photoList.get(selectPosition).getQuantity() > 1) {
                photoList.get(selectPosition).decrease();
                getCredits();
                txtQuantity.setText(String.valueOf(photoList.get(selectPosition).getQuantity()));

                thumbnailAdapter.notifyDataSetChanged();
            } else {
                String msg = getString(R.string.delete_photo_confirm);
                showYesNoDialog(msg + "?", new DialogListener() {
                    @Override
                    public void onClickOk() {
                        deletePhoto();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        }
    }

    /**
     * The check uses the total across all photos, not this photo's count. At the limit, a dialog
     * with no action shows instead.
     */
    private void increaseQuantity() {
        if (photoList.size() > 0) {
            if (getCredits() < maxCredit) {
                photoList.get(selectPosition).increase();
                txtQuantity.setText(String.valueOf(photoList.get(selectPosition).getQuantity()));
                getCredits();

                thumbnailAdapter.notifyDataSetChanged();
            } else {
                String msg = getString(R.string.increase_credit_limit);
                showDialog(msg, new DialogListener() {
                    @Override
                    public void onClickOk() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });

            }
        }
    }

    /**
     * After removal, the same index stays selected while it is still valid, so the next photo
     * slides into place. If the last entry was removed, the selection steps back one. An empty
     * list gives -1. For example, deleting index 2 of 3 selects 1, and deleting index 0 of 3 keeps
     * 0, which now shows the former index 1.
     */
    private void deletePhoto() {
        Log.d(TAG, "deletePhoto selectPosition : " + selectPosition);
        if (selectPosition != -1) {
            photoList.remove(selectPosition);
            notifyPhotoList();
            if (photoList.size() == 0) {
                selectPosition = -1;
                setSelectPosition();
                setPhoto(false);
            } else if (photoList.size() > selectPosition) {
                setSelectPosition();
                setPhoto(true);
            } else if (selectPosition > 0) {
                selectPosition--;
                setSelectPosition();
                setPhoto(true);
            } else {
                Log.e(TAG, "deletePhoto: unknow to select ");
                thumbnailAdapter.notifyDataSetChanged();
            }

            getCredits();
        }
    }

    /**
     * Pushes the selection to the thumbnail adapter and shows that photo's quantity, or 0 when
     * nothing is selected.
     */
    private void setSelectPosition() {
        thumbnailAdapter.setSelectPosition(selectPosition);
        if (selectPosition != -1) {
            txtQuantity.setText(String.valueOf(photoList.get(selectPosition).getQuantity()));
        } else {
            txtQuantity.setText(String.valueOf(0));
        }
    }

    /**
     * Returns the sum of all quantities. It also refreshes the counter outside event mode and
     * switches the add button to "next" only when the sum equals the limit, which is why callers
     * invoke it just for its effects. Quantities 2, 3 and 1 give 6, and with maxCredit 6 the next
     * icon shows.
     */
    private int getCredits() {
        int credits = 0;

        for (Photo photo : photoList) {
            credits += photo.getQuantity();
        }

        if (!event) {
            txtCredit.setText(credits + "/" + maxCredit);
        }
        if (credits == maxCredit) {
            imgAddPhoto.setImageResource(R.drawable.next);
        } else {
            imgAddPhoto.setImageResource(R.drawable.add);
        }

        return credits;
    }

    /**
     * Back first closes an open source menu, and only otherwise asks whether to discard the
     * photos.
     */
    @Override
    public void onBackPressed() {
        if (addPhotoLayout.getVisibility() == View.VISIBLE) {
            addPhotoLayout.setVisibility(View.GONE);
            imgAddPhoto.setVisibility(View.VISIBLE);
        } else {
            showDialogExit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The event ids are written only in event mode. Restore re-enters event mode only when
        // both keys are present.
        outState.putParcelable("data", Parcels.wrap(photoList));
        outState.putInt("selectPosition", selectPosition);
        outState.putInt("maxCredit", maxCredit);
        if (event) {
            outState.putString("eventID", eventID);
            outState.putString("code", code);
        }
    }

    /**
     * onCreate skips checkPermission on recreation, so setView has not run. It must run here
     * before the thumbnail adapter is used.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoList = Parcels.unwrap(savedInstanceState.getParcelable("data"));
        selectPosition = savedInstanceState.getInt("selectPosition");
        maxCredit = savedInstanceState.getInt("maxCredit");
        if (savedInstanceState.containsKey("eventID") && savedInstanceState.containsKey("code")) {
            eventID = savedInstanceState.getString("eventID");
            code = savedInstanceState.getString("code");
            event = true;
        }
        Log.d(TAG, "onRestoreInstanceState: ");
        if (photoList == null) {
            Log.e(TAG, "---------------------------------------------- onRestoreInstanceState: photoList = null");
        } else {
            setView();
            notifyPhotoList();
            getCredits();
            setSelectPosition();
            setPhoto(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bus is subscribed again on each resume and ended in onPause. Events are delivered on
        // the main thread.
        mainBusSubscription = MainBus.getInstance().getBusObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mainBusSubscriber);

        // While App.uploadFinish is true (doAction resets it to false), resuming closes the
        // screen.
        if (App.uploadFinish) {
            finish();
        }

        // photoList is null only when onRestoreInstanceState unwrapped nothing. The Summary stored
        // by the last onPause then supplies the list, selection, limit and event data.
        if (photoList == null) {
            Summary summary = App.pm.getSummary();
            if (summary != null) {
                selectPosition = summary.getSelectPosition();
                maxCredit = summary.getMaxCredit();
                photoList = summary.getPhotoList();
                if (summary.isEvent()) {
                    event = true;
                    eventID = summary.getEventID();
                    code = summary.getCode();
                }
            }
        }
        // A limit of 0 would leave no room for any photo, so the screen closes.
        if (maxCredit == 0) {
            Log.e(TAG, "onResume: maxCredit = 0");
            finish();
        }

        Log.d(TAG, "onResume: ");
    }

    // An Observer, not a Subscriber: each subscribe wraps it anew, so it hears the bus again after
    // the last subscription was ended in onPause.
    private Subscription mainBusSubscription;
    private Observer<Object> mainBusSubscriber = new Observer<Object>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
            // A Dropbox event during the first pick closes the screen, as a cancel of that pick
            // would.
            if (o instanceof DropboxEvent) {
                if (intentFirstPhoto) {
                    finish();
                }
            }
        }
    };

    /**
     * The snapshot goes to App.pm before super.onPause, and onResume reads it back when the list
     * was lost. The bus subscription made in onResume ends here.
     */
    @Override
    protected void onPause() {
        Summary summary = new Summary();
        summary.setSelectPosition(selectPosition);
        summary.setMaxCredit(maxCredit);
        summary.setPhotoList(photoList);
        summary.setEvent(event);
        if (event) {
            summary.setCode(code);
            summary.setEventID(eventID);
        }
        App.pm.setSummary(summary);
        super.onPause();
        mainBusSubscription.unsubscribe();
    }

    /**
     * OK deletes the cached photo files and closes the screen. Cancel, or a tap outside the
     * dialog, only dismisses it.
     */
    private void showDialogExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.discard_photo_message));
        builder.setCancelable(true);

        builder.setPositiveButton(
                R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        clearCachePhoto();
                        finish();
                    }
                });

        builder.setNegativeButton(
                R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * On a background thread, deletes every file in the original, crop and thumbnail directories.
     * listFiles returns null for a missing directory, and the checks skip that case. Glide
     * requires clearDiskCache to run off the main thread.
     */
    private void clearCachePhoto() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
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
                    for (File file : thumbList) {
                        file.delete();
                    }
                }

                Glide.get(getApplicationContext()).clearDiskCache();

                return null;
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        // The bindings are released before super.onDestroy. Clearing Glide's memory cache frees
        // the bitmaps decoded for this screen.
        binder.unbind();
        Glide.get(getApplicationContext()).clearMemory();
        System.gc();
        super.onDestroy();
    }
}
