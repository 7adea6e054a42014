/*
 * Lets the user pick photos from their Facebook uploads, downloads the picks and returns them to
 * the caller. When App.accessToken is missing, onCreate logs in through the Facebook SDK;
 * otherwise it asks the Graph API for the first page of uploaded photos. Later pages load as the
 * grid scrolls and are appended to the same list the adapter shows. Next collects the selected
 * images, downloads them one at a time with OkHttp into the original-image folder and rewrites
 * each image's source to its local file path. It then finishes with the list as the "raw_path"
 * extra, and a failed download stops the run so the user can tap Next again.
 */
package com.application.sparkapp.activity.printnow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.activity.BaseActivity;
import com.application.sparkapp.adapter.FacebookGalleryAdapter;
import com.application.sparkapp.config.FilePath;
import com.application.sparkapp.listener.EndlessRecyclerViewScrollListener;
import com.application.sparkapp.model.FacebookGraphPhotoModel;
import com.application.sparkapp.model.FacebookPhotoModel;
import com.application.sparkapp.utils.FileNameUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONObject;
import org.parceler.Parcels;

public class FacebookGalleryActivity extends BaseActivity {

    private static final String TAG = "FacebookGalleryActivity";
    private static final String LOAD_LIMIT = "48";
    private static final int GRID_COLUMN = 4;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txt_next)
    TextView txtNext;
    @BindView(R.id.progressBar)
    CircleProgressBar progressBar;

    private CallbackManager callbackManager;
    private GridLayoutManager layoutManager;
    private FacebookGalleryAdapter adapter;
    private Gson gson;
    private FacebookGraphPhotoModel graphPhoto;

    private int maximumPhoto;
    ArrayList<FacebookPhotoModel.Images> pathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_gallery);
        ButterKnife.bind(this);
        // This is the caller's limit on how many photos can be selected, passed on to the adapter;
        // it is 10 when the intent gives none.
        maximumPhoto = getIntent().getIntExtra("maximumPhoto", 10);

        gson = new Gson();

        layoutManager = new GridLayoutManager(this, GRID_COLUMN);
        recyclerView.setLayoutManager(layoutManager);

        // With a token already held, the page request runs at once; otherwise it waits for the
        // login callback.
        if (App.accessToken == null) {
            initFacebookLogin();
        } else {
            graphRequestUserPhoto();
        }
    }

    /**
     * Requests the first page; its response creates graphPhoto and the adapter.
     */
    private void graphRequestUserPhoto() {
        GraphRequest request = GraphRequest.newGraphPathRequest(
                App.accessToken,
                "/" + App.accessToken.getUserId() + "/photos",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() == null) {
                            setPhotoListData(response.getJSONObject());
                        } else {
                            Log.d(TAG, "onCompleted:  response.getError() == " + response.getError());
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Each photo comes back with its image sizes and its picture, only uploaded photos are
        // returned, and each page has at most 48.
        parameters.putString("fields", "images,picture");
        parameters.putString("type", "uploaded");
        parameters.putString("limit", LOAD_LIMIT);

        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Same request as graphRequestUserPhoto plus the "after" cursor, so it needs graphPhoto to be
     * set and must run only after the first page has arrived.
     */
    private void graphRequestUserPhotoNext() {
        GraphRequest request = GraphRequest.newGraphPathRequest(
                App.accessToken,
                "/" + App.accessToken.getUserId() + "/photos",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() == null) {
                            setPhotoListData(response.getJSONObject());
                        } else {
                            Log.d(TAG, "onCompleted:  response.getError() == " + response.getError());
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "images,picture");
        parameters.putString("type", "uploaded");
        parameters.putString("limit", LOAD_LIMIT);
        parameters.putString("after", graphPhoto.getPaging().getCursors().getAfter());

        request.setParameters(parameters);
        request.executeAsync();
    }

    private void initFacebookLogin() {
        // init Facebook sdk
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        // The login result arrives through onActivityResult, which forwards it to callbackManager
        // and from there to this callback.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The token is read from the SDK's current token, not from loginResult; if
                        // none is set, the activity closes without loading anything.
                        App.accessToken = AccessToken.getCurrentAccessToken();
                        if (App.accessToken != null) {
                            graphRequestUserPhoto();
                        } else {
                            Log.d(TAG, "facebook accessToken = null");
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_photos "));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager exists only when the login path ran; with a saved token there is nothing
        // to forward.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The first response builds the model and list. Later pages are appended to graphPhoto's data
     * list, the one handed to the adapter. Paging is replaced so the next "after" cursor points
     * past this page.
     */
    private void setPhotoListData(JSONObject jsonObject) {
        Log.d(TAG, "setPhotoListData: " + jsonObject.toString());
        if (graphPhoto == null) {
            graphPhoto = gson.fromJson(jsonObject.toString(), FacebookGraphPhotoModel.class);
            setListView();
        } else {
            FacebookGraphPhotoModel loadmore = gson.
                    fromJson(jsonObject.toString(), FacebookGraphPhotoModel.class);
            graphPhoto.getData().addAll(loadmore.getData());
            graphPhoto.setPaging(loadmore.getPaging());
            adapter.notifyDataSetChanged();
        }
        // The bar is hidden after every page that arrives, including a page requested by
        // onLoadMore.
        progressBar.setVisibility(View.GONE);


    }

    private void setListView() {
        // The adapter gets graphPhoto's own data list, which is why appending later pages to it
        // and calling notifyDataSetChanged shows them.
        adapter = new FacebookGalleryAdapter(graphPhoto.getData(), maximumPhoto, new FacebookGalleryAdapter.SelectPhotoListener() {
            @Override
            public void onSelect(int selectCount) {
                // Next is shown only while at least one photo is selected.
                if (selectCount > 0)
                    txtNext.setVisibility(View.VISIBLE);
                else
                    txtNext.setVisibility(View.GONE);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // A page without a next link is the last one, so scrolling past it requests
                // nothing more; with 48 photos per page in 4 columns, each page adds 12 rows.
                if (!TextUtils.isEmpty(graphPhoto.getPaging().getNext())) {
                    graphRequestUserPhotoNext();
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.txt_next)
    public void next() {
        showProgress();
        // This stops a second tap from starting another download run; restartPickUp turns it back
        // on after a failure.
        txtNext.setClickable(false);
        pathList = new ArrayList<>();
        ArrayList<String> downloadList = new ArrayList<>();
        // Indices are positions in graphPhoto.getData(). Photos without image entries are dropped,
        // so pathList and downloadList stay aligned: entry i of each comes from the same photo.
        ArrayList<Integer> indexList = adapter.getIndexList();
        for (int i = 0; i < indexList.size(); i++) {
            if (graphPhoto.getData().get(indexList.get(i)).getImages().size() > 0) {
                pathList.add(graphPhoto.getData().get(indexList.get(i)).getImages().get(0));
                downloadList.add(graphPhoto.getData().get(indexList.get(i)).getImages().get(0).getSource());
            }
        }
        // An empty selection, or one in which no photo has images, reaches downloadPhoto with an
        // empty list and finishes at once with an empty result.
        downloadPhoto(downloadList);
    }

    private void downloadPhoto(final ArrayList<String> downloadList) {
        // Downloads work from the end of the list: each success removes the last entry and calls
        // this method again, so index is always the last position. With 3 photos the message reads
        // 1 of 3 (index 2), then 2 of 3, then 3 of 3; once none are left, index is -1 and the
        // result is returned.
        final int index = downloadList.size() - 1;
        // The message is set on the UI thread because later calls come from OkHttp's callback
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int total = pathList.size();
                pd.setMessage("Download " + (total - index) + " of " + total);
            }
        });
        if (index > -1) {
            Request request = new Request.Builder()
                    .url(downloadList.get(index))
                    .build();
            OkHttpClient client = new OkHttpClient();
            // enqueue runs the request off the UI thread, and only one download is in flight at a
            // time because the next one is started from this callback.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp calls back on a worker thread; toasts need the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Cannot download photo!", Toast.LENGTH_SHORT).show();
                            restartPickUp();
                        }
                    });
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // An error status is a failed download, not a photo.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        // The body is closed first; onFailure then shows the toast and turns the
                        // Next button back on.
                        onFailure(call, new IOException("Download failed: " + response.code()));
                        return;
                    }
                    // The file is named from the photo URL by FileNameUtils and written under
                    // FilePath.imageOriginalPath().
                    String fileName = FileNameUtils.getFileNameFacebook(downloadList.get(index));
                    Log.d(TAG, "onResponse: save File name = " + fileName);
                    File file = new File(FilePath.imageOriginalPath() + File.separator + fileName);
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    try {
                        sink.writeAll(response.body().source());
                    } catch (IOException e) {
                        // A connection dropped while writing fails the download the same way.
                        onFailure(call, e);
                        return;
                    } finally {
                        // The sink and the body are closed on success and on a write failure
                        // alike.
                        sink.close();
                        response.body().close();
                    }
                    if (downloadList.size() > 0) {
                        // Because pathList and downloadList are aligned, the same index points at
                        // this photo's image entry, whose remote source is replaced by the local
                        // file path.
                        pathList.get(index).setSource(file.getAbsolutePath());
                        // remove(int) drops the last entry by position, which shrinks the list for
                        // the next call.
                        downloadList.remove(index);
                    } else {
                        returnResultAndFinish();
                    }

                    // This starts the next download or, once the list is empty, returns the
                    // result.
                    if (downloadList.size() > 0)
                        downloadPhoto(downloadList);
                    else
                        returnResultAndFinish();
                }
            });

        } else {
            returnResultAndFinish();
        }
    }

    private void restartPickUp() {
        // Undoes what next() set up so that the user can change the selection and try again.
        hideProgress();
        txtNext.setClickable(true);
        System.gc();
    }

    private void returnResultAndFinish() {
        hideProgress();
        Intent intent = new Intent();
        // Each image in pathList now carries a local file path as its source, and the caller reads
        // the list under "raw_path".
        intent.putExtra("raw_path", Parcels.wrap(pathList));
        setResult(RESULT_OK, intent);
        finish();
    }
}
