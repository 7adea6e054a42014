/*
 * Shows one image file, given by its path, as an ImageView sized to the screen. onCreate reads the
 * path from the arguments set by newInstance. onCreateView reads only the file's pixel bounds,
 * sets the image's longer side to the matching screen side and works out the other side from the
 * host's photo size ratio. Glide then loads the file at that size with a center crop and a
 * fade-in.
 */
package com.application.sparkapp.fragment.printnow;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.application.sparkapp.R;
import com.application.sparkapp.activity.printnow.PhotoSummaryActivity;
import com.application.sparkapp.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class PhotoFragment extends Fragment {

    private static final String TAG = "PhotoFragment";


    private String path ;
    private int height;
    private int width;
    private int[] photoSize;
    private static final int MAX_SIZE = 1600;


    public PhotoFragment() {
        // Required empty public constructor
    }

    public static PhotoFragment newInstance(String path) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString("path",path);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, which is what puts the path into the
        // arguments.
        path = getArguments().getString("path");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read only the image bounds without decoding the bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        height = options.outHeight;
        width = options.outWidth;

        Log.d(TAG, "onCreateView before cal : height = " + height + " | width = " + width);
        // The host must be a PhotoSummaryActivity. The ratio always divides the smaller of its two
        // sizes by the larger, whichever order they come in.
        photoSize = ((PhotoSummaryActivity)getActivity()).getPhotoSize();
        ScreenUtils screenUtils = new ScreenUtils(getActivity());
        // Example: a portrait file on a screen 1920 pixels high, with photo size {6, 4}, gets
        // height 1920 and width 1920 * 4 / 6 = 1280; integer division drops any fraction. A
        // landscape file sets the width to the screen width instead.
        if (height >= width) {
            Log.d(TAG, "onCreateView: height >= width");
            height  = screenUtils.getScreenHeight();
            if(photoSize[0] > photoSize[1])
                width = height * photoSize[1] / photoSize[0];
            else
                width = height * photoSize[0] / photoSize[1];
        } else {
            Log.d(TAG, "onCreateView: height < width");
            width = screenUtils.getScreenWidth();
            if(photoSize[0] > photoSize[1])
                height = width * photoSize[1] / photoSize[0];
            else
                height = width * photoSize[0] / photoSize[1];
        }
        Log.d(TAG, "onCreateView : width = " + width +  " , height = "+ height);

        ImageView photoView = new ImageView(container.getContext());

        // override makes Glide decode the image at exactly width by height, and centerCrop fills
        // that box. RESULT stores the resized image on disk rather than the source file.
        Glide.with(getActivity())
                .load(new File(path))
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .animate(R.anim.fade_in)
                .into(photoView);

        return photoView;
    }

}
