/*
 * Shows the details of one joined event and starts a photo print flow for it, limited by how many
 * pictures the event still accepts. newInstance stores the event in the arguments; onCreateView
 * binds the views and unwraps the event into eventModelGet, which the other methods read and
 * loadData may replace. Each onResume either refetches the event after an upload or redraws from
 * the held copy. Both paths reach checkCredit, which greys the photo icons when no slots remain
 * and fills in the text and images, unless the fragment has been detached when a reply arrives.
 * The collapse button switches between two animated layouts, tracked by isExpan.
 */
package com.application.sparkapp.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.activity.printnow.PhotoSummaryActivity;
import com.application.sparkapp.model.EventModelGet;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinEventDetailFragment extends Fragment {

    private static final String TAG = "JoinEventDetailFragment";
    /**
     * The view fields are set by ButterKnife.bind in onCreateView and are null before it runs.
     */
    @BindView(R.id.li_in)
    LinearLayout liIn;
    @BindView(R.id.li_btn)
    LinearLayout liBtn;
    @BindView(R.id.li_out)
    LinearLayout liOut;
    @BindView(R.id.li_root_collap)
    LinearLayout liRootCollap;
    @BindView(R.id.li_down)
    LinearLayout liDown;
    @BindView(R.id.li_snap_pic)
    LinearLayout liSnapPic;
    @BindView(R.id.li_up_al)
    LinearLayout liUpAl;
    @BindView(R.id.li_detail)
    LinearLayout liDetail;
    @BindView(R.id.img_collap)
    ImageView imgCollap;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_credit_location)
    TextView tvCreditLocation;
    @BindView(R.id.img_in_al)
    ImageView imgInAl;
    @BindView(R.id.img_in_pic)
    ImageView imgInPic;
    @BindView(R.id.img_snap_pic)
    ImageView imgSnapPic;
    @BindView(R.id.img_up_al)
    ImageView imgUpAl;
    /**
     * true means the expanded layout, which is the starting state. collapLayout and expanLayout
     * flip it when their animation starts, not when it ends.
     */
    private boolean isExpan = true;
    /**
     * Set from the arguments in onCreateView, and replaced by loadData when a refetch succeeds.
     */
    EventModelGet eventModelGet;

    /**
     * Parcels.wrap turns the EventModelGet into a Parcelable for the Bundle. The key "data" must
     * match the one onCreateView reads.
     */
    public static JoinEventDetailFragment newInstance(EventModelGet eventModelGet) {
        JoinEventDetailFragment fragment = new JoinEventDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", Parcels.wrap(eventModelGet));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_join_event_detail, container, false);
        // Must run before any field is touched, because it is what assigns the bound views.
        ButterKnife.bind(this, view);
        hideSoftKeyboard();
        // The event is unwrapped from the arguments on every onCreateView. A recreated view
        // therefore starts from the original copy and drops any event fetched since.
        eventModelGet = Parcels.unwrap(getArguments().getParcelable("data"));
        return view;
    }

    /**
     * Hides the keyboard only when a view in the activity has focus, because that view supplies
     * the window token the input manager needs.
     */
    public void hideSoftKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Parses the event's date strings as yyyy-MM-dd and its time strings as HH:mm:ss, then writes
     * them in display form. For example, a start time of 14:30:00 is shown as 02:30 PM, with the
     * AM/PM marker taken from the default locale.
     */
    private void setEventData(EventModelGet eventModelGet) {
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy");
        SimpleDateFormat mysqlFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat svTimeFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");


        tvTitle.setText(eventModelGet.getEvent().getName());
        tvName.setText(eventModelGet.getEvent().getName());

        try {
            // The raw date strings are compared before parsing. Equal strings give a single date,
            // and anything else gives a start - end range.
            if (eventModelGet.getEvent().getStart_date().equals(eventModelGet.getEvent().getEnd_date())) {
                tvDate.setText(df.format(mysqlFormat.parse(eventModelGet.getEvent().getStart_date())));
            } else {
                tvDate.setText(df.format(mysqlFormat.parse(eventModelGet.getEvent().getStart_date())) + " - " + df.format(mysqlFormat.parse(eventModelGet.getEvent().getEnd_date())));
            }
            // Date and time share one try block. A date that fails to parse skips the time line as
            // well, and both text views keep their previous text.
            tvTime.setText(timeFormat.format(svTimeFormat.parse(eventModelGet.getEvent().getStart_time())) + " - " + timeFormat.format(svTimeFormat.parse(eventModelGet.getEvent().getEnd_time())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Written outside the try block, so the credit line appears even when the dates could not
        // be parsed.
        tvCreditLocation.setText("Get " + eventModelGet.getEvent().getNumber_of_credit() + " credit  " + eventModelGet.getEvent().getText1());

        // The cover is loaded as a plain bitmap, while the background is center-cropped and faded
        // in.
        Glide.with(getActivity()).load(eventModelGet.getEvent().getImage_cover_filename()).asBitmap().into(imgCover);
        Glide.with(getActivity())
                .load(eventModelGet.getEvent().getImage_background_filename())
                .crossFade()
                .centerCrop()
                .animate(R.anim.fade_in)
                .into(imgBg);
        tvDesc.setText(eventModelGet.getEvent().getText2());
    }

    @Override
    public void onResume() {
        super.onResume();
        // After an upload, the local slot count is zeroed before the refetch, so the icons turn
        // disabled at once. If the reply fails or is not successful, the zeroed event is drawn.
        if (App.uploadFinish) {
            eventModelGet.setNumber_picture_can_upload(0);
            loadData();
        } else {
            checkCredit();
        }
    }

    /**
     * Only sets the disabled images; icons are left as they are when slots remain. In every case
     * it then redraws the event data.
     */
    private void checkCredit() {
        // Below 1 covers both zero and negative counts.
        if (eventModelGet.getNumber_picture_can_upload() < 1) {
            imgInAl.setImageResource(R.drawable.album_disable_icon);
            imgInPic.setImageResource(R.drawable.camera_disable_icon);
            imgSnapPic.setImageResource(R.drawable.camera_disable_icon);
            imgUpAl.setImageResource(R.drawable.album_disable_icon);
        }

        setEventData(eventModelGet);
    }

    /**
     * Refetches the event with the user's access token and the event's password. Retrofit delivers
     * the reply through the callback on the main thread, so the callbacks can touch the views.
     */
    private void loadData() {
        Call<EventModelGet> eventModelGetCall = Api.getEvent().getEvent(
                App.pm.getAccessToken(),
                eventModelGet.getEvent().getPassword()
        );

        eventModelGetCall.enqueue(new Callback<EventModelGet>() {
            @Override
            public void onResponse(Call<EventModelGet> call, Response<EventModelGet> response) {
                // A reply after the fragment has gone has no screen to fill.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // The whole object is replaced, so local changes such as the zeroed count give
                    // way to the server's values.
                    eventModelGet = response.body();
                }
                checkCredit();
            }

            @Override
            public void onFailure(Call<EventModelGet> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // The screen is redrawn from the held copy before the error toast is shown.
                checkCredit();
                Toast.makeText(getActivity(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Each id listed here must also have a matching click listener set in the view binder, which
     * is what actually calls this method.
     */
    @OnClick({R.id.img_collap, R.id.btn_back, R.id.img_in_al, R.id.img_in_pic, R.id.img_snap_pic, R.id.img_up_al})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_collap:
                if (isExpan) {
                    collapLayout();
                    Log.e(TAG, "onClick: if isExpan = " + isExpan);
                } else {
                    expanLayout();
                    Log.e(TAG, "onClick: else isExpan = " + isExpan);
                }
                break;
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            // The four photo icons come in pairs, with each pair leading to the same
            // PhotoSummaryActivity action.
            case R.id.img_snap_pic:
            case R.id.img_in_al:
                startPrintNow(PhotoSummaryActivity.CAMERA);
                break;
            case R.id.img_in_pic:
            case R.id.img_up_al:
                startPrintNow(PhotoSummaryActivity.GALLERY);
                break;
        }
    }

    /**
     * Does nothing when no picture slots remain, so tapping a greyed icon has no effect. The
     * remaining count is passed as maxCredit along with the event's id, password and required
     * image size.
     */
    private void startPrintNow(int action) {
        if (eventModelGet.getNumber_picture_can_upload() > 0) {
            Intent intent = new Intent(getActivity(), PhotoSummaryActivity.class);
            intent.putExtra("action", action);
            intent.putExtra("maxCredit", eventModelGet.getNumber_picture_can_upload());
            intent.putExtra("eventID", eventModelGet.getEvent().getId());
            intent.putExtra("code", eventModelGet.getEvent().getPassword());
            intent.putExtra("width", eventModelGet.getEvent().getRequire_image().getWidth());
            intent.putExtra("height", eventModelGet.getEvent().getRequire_image().getHeight());
            startActivity(intent);
        }
    }

    /**
     * Clicks on the toggle are disabled for the 300 ms animation and re-enabled in onAnimationEnd,
     * so a tap cannot start the reverse animation halfway. The offsets come from liDown's current
     * position: with a top of 400 and a bottom of 520, liRootCollap moves down 400 px and turns
     * upside down, while liBtn moves down 520 px. The two photo rows fade out and the detail
     * section fades in.
     */
    private void collapLayout() {
        imgCollap.setClickable(false);

        AnimatorSet imgCollapSet = new AnimatorSet();
        imgCollapSet.playTogether(
                ObjectAnimator.ofFloat(liRootCollap, "translationY", 0, liDown.getTop()),
                ObjectAnimator.ofFloat(liBtn, "translationY", 0, liDown.getBottom()),
                ObjectAnimator.ofFloat(liRootCollap, "rotation", 0, 180),
                ObjectAnimator.ofFloat(liSnapPic, "alpha", 1, 0),
                ObjectAnimator.ofFloat(liUpAl, "alpha", 1, 0),
                ObjectAnimator.ofFloat(liDetail, "alpha", 0, 1)
        );
        imgCollapSet.setInterpolator(new AccelerateInterpolator());
        imgCollapSet.setDuration(300);
        imgCollapSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imgCollap.setClickable(true);
            }
        });
        imgCollapSet.start();
        // Set as soon as the animation starts, so the next enabled tap takes the expand branch.
        isExpan = false;
    }

    private void expanLayout() {
        // Clicks on the toggle are blocked until this animation ends, just as in collapLayout.
        imgCollap.setClickable(false);

        AnimatorSet imgCollapSet = new AnimatorSet();
        // Both views start where collapLayout left them (liDown's top and bottom) and move to
        // liOut's top, reversing the alpha changes made in collapLayout.
        imgCollapSet.playTogether(
                ObjectAnimator.ofFloat(liRootCollap, "translationY", liDown.getTop(), liOut.getTop()),
                ObjectAnimator.ofFloat(liBtn, "translationY", liDown.getBottom(), liOut.getTop()),
                ObjectAnimator.ofFloat(liRootCollap, "rotation", 180, 0),
                ObjectAnimator.ofFloat(liSnapPic, "alpha", 0, 1),
                ObjectAnimator.ofFloat(liUpAl, "alpha", 0, 1),
                ObjectAnimator.ofFloat(liDetail, "alpha", 1, 0)
        );
        imgCollapSet.setInterpolator(new AccelerateInterpolator());
        imgCollapSet.setDuration(300);
        imgCollapSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imgCollap.setClickable(true);
            }
        });
        imgCollapSet.start();
        // Restores the starting state, so the next tap collapses the layout again.
        isExpan = true;
    }

}
