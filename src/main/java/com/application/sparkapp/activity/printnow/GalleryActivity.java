/*
 * Lets the user pick images from the device's media store and returns the picks to the caller.
 * onCreate queries the external and internal image stores in a background task, then builds the
 * grid adapter on the UI thread. next() maps the adapter's selected positions back to Media
 * entries and finishes with them as the "raw_path" extra.
 */
package com.application.sparkapp.activity.printnow;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.R;
import com.application.sparkapp.adapter.GalleryAdapter;
import com.application.sparkapp.filemodel.Media;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class GalleryActivity extends AppCompatActivity {

    private static final String TAG = "GalleryActivity";
    private static final int GRID_COLUMN = 4;

    private List<Media> imageList;
    private GalleryAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txt_next)
    TextView txtNext;

    private int maximumPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        // This is the upper limit on selections passed to the adapter; it is 10 if the intent has
        // none.
        maximumPhoto = getIntent().getIntExtra("maximumPhoto", 10);
        Log.d(TAG, "onCreate: maximumPhoto = " + maximumPhoto);
        imageList = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(this, GRID_COLUMN));
        // The queries run in doInBackground and the adapter is created in onPostExecute on the UI
        // thread, so imageList is complete before the adapter sees it.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                loadListImage();
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                setListView();
            }
        }.execute();
    }

    private void loadListImage() {
        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // External storage is read only when it is mounted, while internal storage is always read,
        // so internal images come after the external ones.
        if (isSDPresent) {
            queryImageList(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        queryImageList(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
    }

    private void setListView() {
        adapter = new GalleryAdapter(imageList,maximumPhoto, new GalleryAdapter.SelectPhotoListener() {
            @Override
            public void onSelect(int selectCount) {
                if (selectCount > 0)
                    txtNext.setVisibility(View.VISIBLE);
                else
                    txtNext.setVisibility(View.GONE);
            }
        });
        recyclerView.setAdapter(adapter);
        txtNext.setClickable(true);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.txt_next)
    public void next() {
        // This blocks repeat taps while the result is being returned.
        txtNext.setClickable(false);
        ArrayList<Media> pathList = new ArrayList<>();
        // The indices are positions in imageList, and the result keeps the order in which the
        // adapter lists them.
        ArrayList<Integer> indexList = adapter.getIndexList();
        for (int i = 0; i < indexList.size(); i++) {
            pathList.add(imageList.get(indexList.get(i)));
        }
        Intent intent = new Intent();
        intent.putExtra("raw_path", Parcels.wrap(pathList));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void queryImageList(Uri contentUrl) {

        Log.d(TAG, "queryImageList: ");
        final String[] columns = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        // The highest _ID comes first, so within each store the most recently added rows lead.
        final String orderBy = MediaStore.Images.Media._ID + " DESC";
        Cursor imagecursor = getContentResolver().query(contentUrl, columns, null, null, orderBy);

        int count = imagecursor.getCount();

        for (int i = 0; i < count; i++) {
            imagecursor.moveToPosition(i);
            int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);

            int thumbnails = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String path = imagecursor.getString(dataColumnIndex);

            // Other extensions are only logged and stay in the list unless they end in gif; the
            // check is case-sensitive, so "IMG.JPG" is logged and kept.
            if (!path.endsWith("png") && !path.endsWith("jpg") && !path.endsWith("jpeg")) {
                Log.w(TAG, "------------ queryImageList: " + path);
            }

            // skip gif images
            if (!path.endsWith("gif")) {
                Media m = new Media(path);
                // The thumbnail is set to the same DATA path as the image itself.
                m.setThumbnail(imagecursor.getString(thumbnails));
                imageList.add(m);
            }
        }
        // The cursor is closed only after all rows have been read.
        imagecursor.close();

    }
}
