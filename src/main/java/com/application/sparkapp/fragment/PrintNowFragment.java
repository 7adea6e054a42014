/*
 * Drives the print-now screen. Each resume fetches a logged-in user, and setData shows either the
 * print credits or a countdown to the next free prints, plus a notification for the last order if
 * any. A timer ticks the countdown each minute on the UI thread and, at zero, fetches the user
 * again so printing is enabled once the server says "now". Tapping the arc opens an animated menu
 * of four photo sources; each closes it and opens PhotoSummaryActivity with the source and credit
 * count. The arc is made unclickable while its menu animations run, so taps mid-animation are not
 * handled.
 */
package com.application.sparkapp.fragment;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.activity.MainActivity;
import com.application.sparkapp.activity.SignInActivity;
import com.application.sparkapp.activity.printnow.PhotoSummaryActivity;
import com.application.sparkapp.model.MessageEntity;
import com.application.sparkapp.model.UserModel;
import com.application.sparkapp.model.UserResponseModel;
import com.application.sparkapp.utils.ScreenUtils;
import com.application.sparkapp.view.PrintNowView;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import net.cachapa.expandablelayout.ExpandableLinearLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by MainActivity: onActivityCreated and onDestroyView cast getActivity() to it to
 * set the tab and the back handling.
 */
public class PrintNowFragment extends Fragment{

    private static final String TAG = "PrintNowFragment";
    /**
     * Base length in milliseconds of the animations here; the arc shrink before the menu opens
     * uses a third of it, 100 ms.
     */
    private static final long ANIMATION_DURATION = 300;
    /**
     * Filled by ButterKnife.bind in onCreateView; every field below is required, so the layout
     * must contain all these ids.
     */
    @BindView(R.id.arc_add_photo)
    PrintNowView arcAddPhoto;
    @BindView(R.id.rlt_print_layout)
    RelativeLayout rltPrintLayout;
    @BindView(R.id.img_camera)
    ImageView imgCamera;
    @BindView(R.id.img_dropbox)
    ImageView imgDropbox;
    @BindView(R.id.img_fb)
    ImageView imgFb;
    @BindView(R.id.img_gallery)
    ImageView imgGallery;
    @BindView(R.id.txt_credit)
    TextView txtCredit;
    @BindView(R.id.txt_printnow)
    TextView txtPrintNow;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_date_time)
    TextView txtDateTime;
    @BindView(R.id.txt_detail)
    TextView txtDetail;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.img_expand)
    ImageView imgExpand;
    @BindView(R.id.expandableLayout)
    ExpandableLinearLayout expandableLayout;
    @BindView(R.id.scrollView_notification)
    ScrollView scrollViewNotification;
    @BindView(R.id.mask)
    View mask;
    @BindView(R.id.rlt_notification)
    RelativeLayout rltNotification;
    @BindView(R.id.li_noti_color)
    LinearLayout liNotiColor;
    @BindView(R.id.layout_print_text)
    LinearLayout layoutPrintText;
    @BindView(R.id.txt_day)
    TextView txtDay;
    @BindView(R.id.txt_hour)
    TextView txtHour;
    @BindView(R.id.txt_min)
    TextView txtMin;
    @BindView(R.id.txt_till)
    TextView txtTill;
    @BindView(R.id.layout_countdown)
    LinearLayout layoutCountdown;

    /**
     * Last user returned by the server; stays null until a successful fetch, which is why the menu
     * code checks it before reading the last order.
     */
    private UserModel user;
    /**
     * Shown as the credit count and passed to PhotoSummaryActivity; 8 is the figure shown to a
     * logged-out user, replaced by the server's value in setData. The arc menu opens only while it
     * is above 0.
     */
    private int maxCredit = 8;
    /**
     * Height the arc grows to when the notification expands: screen width minus the icon width,
     * set in setData and 0 before it.
     */
    private int height;
    private int buttonWidth;
    /**
     * Kept so onDestroy can cancel a fetch still in flight.
     */
    private Call<UserResponseModel> call;
    /**
     * Once set, later responses go to checkPrintEnableAgain instead of setData. A resume clears
     * it, so the user is applied in full again.
     */
    private boolean reloadApiForCheckPrintTime = false;
    /**
     * Seconds left until the next free prints, as sent by the server; each timer tick shows it and
     * then takes 60 off.
     */
    private long timeSec;
    /**
     * The one running countdown, cancelled before a new one starts, at zero and in onDestroy.
     */
    private Timer mTimer;

    public PrintNowFragment () {}

    public static PrintNowFragment newInstance () {
        PrintNowFragment fragment = new PrintNowFragment();
        return fragment;
    }

    @Override
    public void onCreate ( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

    }

    @Override
    public View onCreateView ( LayoutInflater inflater,
                               ViewGroup container,
                               Bundle savedInstanceState ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate( R.layout.fragment_print_now, container, false );
        // Binding here, before the view is returned, means every field is set by the time
        // onActivityCreated and onResume use them.
        ButterKnife.bind( this, view );

        return view;
    }

    @Override
    public void onResume () {
        super.onResume();
        Log.d( TAG, "onResume App.pm.getIsLogin(): " + App.pm.getIsLogin() );
        // Each resume with a logged-in user fetches the user again, so credits and the countdown
        // follow the server after returning from another screen; a logged-out user instead gets
        // the default credit text and a usable arc.
        if ( App.pm.getIsLogin() ) {
            reloadApiForCheckPrintTime = false;
            loadData();
        }
        else {
            arcAddPhoto.setClickable( true );
            txtCredit.setText( maxCredit + " print credits" );
        }
    }

    @Override
    public void onActivityCreated ( @Nullable Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        ( (MainActivity) getActivity() ).setTabState( MainActivity.PRINT_NOW );
        ( (MainActivity) getActivity() ).setBackListener( new MainActivity.BackListener() {
            @Override
            public void onBackPressed () {
                // Back first closes the open menu; while the arc is not clickable, as during the
                // menu animations, back goes to the exit dialog instead.
                if ( arcAddPhoto.isShowMenu() && arcAddPhoto.isClickable() ) {
                    hideAddMenu();
                }
                else {
                    ( (MainActivity) getActivity() ).showDialogExit();
                }
            }
        } );
    }

    /**
     * Outcomes: a user redraws or re-checks the screen, an access_token message sends the user to
     * sign in, any other message shows "Connection failed", and a network failure does the same
     * unless the call was cancelled.
     */
    private void loadData () {
        Log.d( TAG, "loadData: " );
        // The access token from App.pm authorises the fetch; enqueue runs it off the main thread
        // and Retrofit delivers the reply through the callback below.
        call = Api.getGetUserService().getUser( App.pm.getAccessToken() );
        call.enqueue( new Callback<UserResponseModel>() {
            @Override
            public void onResponse ( Call<UserResponseModel> call, Response<UserResponseModel> response ) {
                // Codes other than 200 fall through without any change to the screen.
                if ( response.code() == 200 ) {
                    Log.d( TAG, "onResponse: response.code() == 200" );
                    if ( response.body().isSuccess() ) {
                        user = response.body().getUser();
                        if ( user != null ) {
                            if ( reloadApiForCheckPrintTime ) {
                                checkPrintEnableAgain();
                            }
                            else {
                                setData();
                            }
                            // Returning here skips the message handling, which runs only when the
                            // body is unsuccessful or has no user.
                            return;
                        }
                    }

                    if ( response.body().getMessage() != null ) {
                        for ( MessageEntity messageEntity : response.body().getMessage() ) {
                            Log.d( TAG, "onResponse: " + messageEntity.getKey() + " = " + messageEntity.getError_message() );
                            // An access_token message means the session is no longer accepted: the
                            // sign-in screen opens, this activity finishes and the login flag is
                            // cleared, and no later message is read.
                            if ( messageEntity.getKey().equals( "access_token" ) ) {
                                startActivity( new Intent( getActivity(), SignInActivity.class ) );
                                getActivity().finish();
                                App.pm.setIsLogin( false );
                                return;
                            }
                        }
                        // Shown only when the body carries messages, none of them about the token.
                        txtCredit.setText( "Connection failed" );
                    }
                }
            }

            @Override
            public void onFailure ( Call<UserResponseModel> call, Throwable t ) {
                t.printStackTrace();
                // A call cancelled in onDestroy also ends here; the check keeps it from writing to
                // a view that is being torn down.
                if ( !call.isCanceled() ) {
                    txtCredit.setText( "Connection failed" );
                }

            }
        } );
    }


    private void setData () {
        Log.d( TAG, "setData: " );

        // Server timestamps use this pattern; it is used below to read the last order's text2.
        SimpleDateFormat mysqlFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        arcAddPhoto.setClickable( true );
        maxCredit = user.getNumber_picture_can_upload();
        ScreenUtils screenUtils = new ScreenUtils( getActivity() );
        // The facebook icon's bitmap width serves as the width of one menu button for the sizes
        // below.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable( R.drawable.print_now_ic_facebook );
        buttonWidth = bd.getBitmap().getWidth();
        // For example a 1080-pixel screen and a 150-pixel icon give a 930-pixel expanded arc.
        height = screenUtils.getScreenWidth() - buttonWidth;

        // The server sends "now" when printing is open; any other value is read as seconds left
        // until it opens.
        if ( user.getNext_time_can_upload().equals( "now" ) ) {
            layoutCountdown.setVisibility( View.GONE );
            setPrintNowEnable();
        }
        else {
            // While counting down the arc cannot be tapped, so the menu cannot open.
            arcAddPhoto.setClickable( false );
            layoutPrintText.setVisibility( View.GONE );
            layoutCountdown.setVisibility( View.VISIBLE );

            try {
                timeSec = Long.parseLong( user.getNext_time_can_upload() );
            }
            catch ( NumberFormatException e ) {
                e.printStackTrace();
                // An unparsable value enables printing at once; the finally block still starts a
                // countdown from the old timeSec, 0 on a first load, whose immediate first tick
                // triggers the re-check fetch.
                setPrintNowEnable();
            }
            finally {
                // Fills the countdown fields straight away instead of leaving them blank until the
                // first tick.
                setTimeRemain();
                // only one countdown may run at a time
                if ( mTimer != null ) {
                    mTimer.cancel();
                }
                // Cancelling first keeps a second countdown from running alongside the old one
                // when setData runs again. The first tick comes once the odd seconds are up, then
                // one a minute.
                mTimer = new Timer();
                // java.util.Timer runs its tasks on its own background thread, so the task only
                // posts its work to the UI thread through a view.
                mTimer.scheduleAtFixedRate( new TimerTask() {
                    @Override
                    public void run () {
                        txtPrintNow.post( new Runnable() {
                            @Override
                            public void run () {
                                // The time shown is the value before this tick's 60 seconds come
                                // off. For timeSec 3725 the first tick comes after 5 s, and the
                                // 63rd tick, 3725 s after start, takes it to -55 and stops the
                                // timer.
                                setTimeRemain();
                                timeSec -= 60;
                                if ( timeSec <= 0 ) {
                                    // The timer stops before the fetch, so no further tick can
                                    // start a second fetch while this one is in flight.
                                    mTimer.cancel();
                                    reloadApiForCheckPrintTime = true;
                                    loadData();
                                }
                            }
                        } );
                    }
                }, timeSec % 60 * 1000, 60000 );

                txtTill.setText( R.string.till_your_next_8_free_prints );
                // Width is the screen less four button widths, e.g. 1080 − 4 × 150 = 480 pixels.
                txtTill.getLayoutParams().width = screenUtils.getScreenWidth() - buttonWidth * 4;
            }
        }

        if ( user.getLast_order_info() != null ) {
            // Skipped while the menu is open, since setNotificationBackground clears the mask that
            // the open menu has darkened.
            if ( !arcAddPhoto.isShowMenu() ) {
                setNotificationBackground();
            }

            // Animates the arc height to its width, giving the collapsed-notification shape. The
            // sizes are read in a post to the arc, so once it is laid out: a reply that comes before
            // the first layout would read 0 for both.
            arcAddPhoto.post( new Runnable() {
                @Override
                public void run () {
                    ValueAnimator anim = ValueAnimator.ofInt( arcAddPhoto.getMeasuredHeight(), arcAddPhoto.getMeasuredWidth() );
                    anim.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate ( ValueAnimator valueAnimator ) {
                            int val = (Integer) valueAnimator.getAnimatedValue();
                            ViewGroup.LayoutParams layoutParams = arcAddPhoto.getLayoutParams();
                            layoutParams.height = val;
                            arcAddPhoto.setLayoutParams( layoutParams );
                        }
                    } );
                    anim.setDuration( ANIMATION_DURATION );
                    anim.start();
                }
            } );

            // Each load starts with the notification collapsed, matching the arc height animated
            // above.
            expandableLayout.collapse();
            scrollViewNotification.setVisibility( View.VISIBLE );
            Animation notiAnim = AnimationUtils.loadAnimation( getActivity(), R.anim.zoom_out );
            notiAnim.setDuration( ANIMATION_DURATION );
            notiAnim.start();

            // Glide loads the icon URL into imgIcon asynchronously.
            Glide.with( getActivity() ).load( user.getLast_order_info().getIcon() ).into( imgIcon );
            txtTitle.setText( user.getLast_order_info().getText1() );
            // Color.parseColor throws IllegalArgumentException on an unknown colour string; the
            // title then keeps its current colour.
            try {
                txtTitle.setTextColor( Color.parseColor( user.getLast_order_info().getText1_color() ) );
            }
            catch ( IllegalArgumentException e ) {
                e.printStackTrace();
            }
            // Shows the date with the full month name and a 12-hour clock with AM/PM.
            SimpleDateFormat formatter = new SimpleDateFormat( "dd MMMM yyyy hh:mm a" );
            try {
                // text2 must match the server pattern; if parsing fails, both the date text and
                // its colour stay as they were, and a bad colour after a good date leaves only the
                // colour unchanged.
                Date date = mysqlFormat.parse( user.getLast_order_info().getText2() );
                txtDateTime.setText( formatter.format( date ) );
                txtDateTime.setTextColor( Color.parseColor( user.getLast_order_info().getText2_color() ) );
            }
            catch ( ParseException e ) {
                e.printStackTrace();
            }
            catch ( IllegalArgumentException e ) {
                e.printStackTrace();
            }

            txtDetail.setText( user.getLast_order_info().getText3() );
            try {
                txtDetail.setTextColor( Color.parseColor( user.getLast_order_info().getText3_color() ) );
            }
            catch ( IllegalArgumentException e ) {
                e.printStackTrace();
            }

            // The arrow follows the layout's state on each update: rotated 180 degrees when
            // expanded, upright otherwise.
            expandableLayout.setOnExpansionUpdateListener( new ExpandableLinearLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate ( float fraction ) {
                    if ( expandableLayout.isExpanded() ) {
                        imgExpand.setRotation( 180 );
                    }
                    else {
                        imgExpand.setRotation( 0 );
                    }
                }
            } );
        }
    }

    /**
     * Splits timeSec into whole days, the hours left over and the minutes left over. For 90061
     * seconds: 1 day; 25 hours − 24 = 1 hour; 1501 minutes − 25 × 60 = 1 minute. Leftover seconds
     * are dropped.
     */
    private void setTimeRemain () {
        int day = (int) TimeUnit.SECONDS.toDays( timeSec );
        long hours = TimeUnit.SECONDS.toHours( timeSec ) - ( day * 24 );
        long minute = TimeUnit.SECONDS.toMinutes( timeSec ) - ( TimeUnit.SECONDS.toHours( timeSec ) * 60 );

        txtDay.setText( String.valueOf( day ) );
        txtHour.setText( String.valueOf( hours ) );
        txtMin.setText( String.valueOf( minute ) );
    }

    /**
     * Only enables printing, with the user's new credits. A value that is still not "now" leaves
     * the countdown as it is.
     */
    private void checkPrintEnableAgain () {
        if ( user.getNext_time_can_upload().equals( "now" ) ) {
            maxCredit = user.getNumber_picture_can_upload();
            setPrintNowEnable();
        }
    }

    /**
     * Hides the countdown, shows the print text with the current maxCredit and makes the arc
     * tappable; both callers set maxCredit first.
     */
    private void setPrintNowEnable () {
        layoutCountdown.setVisibility( View.GONE );
        layoutPrintText.setVisibility( View.VISIBLE );
        arcAddPhoto.setClickable( true );
        txtPrintNow.setText( R.string.print_now );
        txtCredit.setText( maxCredit + " print credits" );
    }

    /**
     * One handler for the six bound views, chosen by view id.
     */
    @OnClick( {R.id.img_fb, R.id.img_dropbox, R.id.img_gallery, R.id.img_camera, R.id.arc_add_photo, R.id.rlt_notification} )
    public void onClick ( View view ) {
        switch ( view.getId() ) {
            case R.id.img_fb:
                fromFacebook();
                break;
            case R.id.img_dropbox:
                fromDropbox();
                break;
            case R.id.img_gallery:
                fromGallery();
                break;
            case R.id.img_camera:
                fromCamera();
                break;
            case R.id.arc_add_photo:
                // With the menu closed and no credits left, a tap does nothing. Opening the menu
                // also collapses an expanded notification and shrinks the arc back to match.
                if ( !arcAddPhoto.isShowMenu() && maxCredit > 0 ) {
                    showAddPhotoMenu();
                    if ( expandableLayout.isExpanded() ) {
                        expandableLayout.collapse();
                        hideNotificationAnim();
                    }
                }
                else if ( arcAddPhoto.isShowMenu() ) {
                    hideAddMenu();
                }
                break;
            // The animation is picked from the state before toggling, so it matches the state
            // being left: expanded shrinks, collapsed grows.
            case R.id.rlt_notification:
                if ( expandableLayout.isExpanded() ) {
                    hideNotificationAnim();
                }
                else {
                    showNotificationAnim();
                }

                expandableLayout.toggle( true );
                break;
            default:
                break;

        }
    }

    /**
     * Arc and notification are made unclickable until the menu has opened; startShowMenuAnimation
     * makes the arc clickable again once the icons have zoomed in.
     */
    private void showAddPhotoMenu () {
        Log.w( TAG, "showAddPhotoMenu: -----------------" );
        arcAddPhoto.setClickable( false );
        rltNotification.setClickable( false );

        if ( App.pm.getIsLogin() && user != null && user.getLast_order_info() != null ) {
            // When a notification is shown the arc first shrinks from its current height to its
            // width, in 100 ms, and the menu animation starts only when that ends; without a
            // notification it starts at once.
            ValueAnimator anim = ValueAnimator.ofInt( arcAddPhoto.getMeasuredHeight(), arcAddPhoto.getWidth() );
            anim.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate ( ValueAnimator valueAnimator ) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = arcAddPhoto.getLayoutParams();
                    layoutParams.height = val;
                    arcAddPhoto.setLayoutParams( layoutParams );
                }
            } );
            anim.setDuration( ANIMATION_DURATION / 3 );
            anim.addListener( new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart ( Animator animation ) {

                }

                @Override
                public void onAnimationEnd ( Animator animation ) {
                    startShowMenuAnimation();
                }

                @Override
                public void onAnimationCancel ( Animator animation ) {

                }

                @Override
                public void onAnimationRepeat ( Animator animation ) {

                }
            } );
            anim.start();

        }
        else {
            startShowMenuAnimation();
        }

    }

    /**
     * Opening runs in stages: the arc's own menu animation, then the four icons zooming in, and
     * only at the end are they made visible and the arc tappable again. Meanwhile the layout
     * background fades to translucent black and, when a notification is shown, so does the mask.
     */
    private void startShowMenuAnimation () {
        Log.w( TAG, "startShowMenuAnimation: --------------------" );
        // One animation object is shared by all four icons, so its end listener makes all of them
        // visible together.
        final Animation zoomInAnim = AnimationUtils.loadAnimation( getActivity(), R.anim.zoom_in );

        zoomInAnim.setAnimationListener( new Animation.AnimationListener() {
            @Override
            public void onAnimationStart ( Animation animation ) {

            }

            @Override
            public void onAnimationEnd ( Animation animation ) {
                imgCamera.setVisibility( View.VISIBLE );
                imgDropbox.setVisibility( View.VISIBLE );
                imgFb.setVisibility( View.VISIBLE );
                imgGallery.setVisibility( View.VISIBLE );
                arcAddPhoto.setClickable( true );
            }

            @Override
            public void onAnimationRepeat ( Animation animation ) {

            }
        } );

        arcAddPhoto.showMenu( ANIMATION_DURATION, new PrintNowView.AnimationListener() {
            @Override
            public void onAnimationStart () {

            }

            @Override
            public void onAnimationFinish () {
                imgCamera.startAnimation( zoomInAnim );
                imgDropbox.startAnimation( zoomInAnim );
                imgFb.startAnimation( zoomInAnim );
                imgGallery.startAnimation( zoomInAnim );
            }
        } );

        //Set background
        ColorDrawable[] color = {new ColorDrawable( 0x00000000 ), new ColorDrawable( 0xbb000000 )};
        // A TransitionDrawable cross-fades the clear layer into the 0xbb000000 layer over the
        // given milliseconds.
        TransitionDrawable trans = new TransitionDrawable( color );
        rltPrintLayout.setBackground( trans );
        trans.startTransition( (int) ANIMATION_DURATION );

        if ( App.pm.getIsLogin() && user != null && user.getLast_order_info() != null ) {
            final Drawable background = mask.getBackground();
            // ArgbEvaluator blends each colour channel separately; plain int interpolation of the
            // two ARGB values would pass through unrelated colours. Only shape and gradient
            // backgrounds can be recoloured this way, so any other mask background is left alone.
            ValueAnimator bgAnimMask = ValueAnimator.ofInt( 0x00000000, 0xbb000000 );
            bgAnimMask.setEvaluator( new ArgbEvaluator() );
            bgAnimMask.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate ( ValueAnimator animation ) {
                    if ( background instanceof ShapeDrawable ) {
                        try {
                            ShapeDrawable shapeDrawable = (ShapeDrawable) background;
                            int val = (Integer) animation.getAnimatedValue();
                            shapeDrawable.getPaint().setColor( val );
                        }
                        catch ( IllegalArgumentException e ) {
                            e.printStackTrace();
                        }

                    }
                    else if ( background instanceof GradientDrawable ) {
                        try {
                            GradientDrawable gradientDrawable = (GradientDrawable) background;
                            int val = (Integer) animation.getAnimatedValue();
                            gradientDrawable.setColor( val );
                        }
                        catch ( IllegalArgumentException e ) {
                            e.printStackTrace();
                        }
                    }
                }
            } );
            bgAnimMask.setDuration( ANIMATION_DURATION );
            bgAnimMask.start();
        }
    }

    /**
     * Closing runs opening in reverse: the icons zoom out first, and when that ends the arc's menu
     * closes, the icons are hidden and the background and mask fade back to clear. The
     * notification becomes tappable at once, the arc only when its menu has finished closing.
     */
    private void hideAddMenu () {
        Log.w( TAG, "hideAddMenu: --------" );
        arcAddPhoto.setClickable( false );
        rltNotification.setClickable( true );

        Animation zoomOutAnim = AnimationUtils.loadAnimation( getActivity(), R.anim.zoom_out );
        zoomOutAnim.setAnimationListener( new Animation.AnimationListener() {
            @Override
            public void onAnimationStart ( Animation animation ) {

            }

            @Override
            public void onAnimationEnd ( Animation animation ) {

                arcAddPhoto.hideMenu( new PrintNowView.AnimationListener() {
                    @Override
                    public void onAnimationStart () {
                    }

                    @Override
                    public void onAnimationFinish () {
                        arcAddPhoto.setClickable( true );
                    }
                } );

                imgCamera.setVisibility( View.INVISIBLE );
                imgDropbox.setVisibility( View.INVISIBLE );
                imgFb.setVisibility( View.INVISIBLE );
                imgGallery.setVisibility( View.INVISIBLE );

                // The target 0x00ffffff has zero alpha, so the layout ends fully clear.
                ObjectAnimator bgAnim = ObjectAnimator.ofInt( rltPrintLayout, "backgroundColor", 0xbb000000, 0x00ffffff );
                bgAnim.setEvaluator( new ArgbEvaluator() );
                bgAnim.setDuration( ANIMATION_DURATION );
                bgAnim.start();

                if ( App.pm.getIsLogin() && user != null && user.getLast_order_info() != null ) {
                    final Drawable background = mask.getBackground();
                    ValueAnimator bgAnimMask = ValueAnimator.ofInt( 0xbb000000, 0x00ffffff );
                    bgAnimMask.setEvaluator( new ArgbEvaluator() );
                    bgAnimMask.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate ( ValueAnimator animation ) {
                            if ( background instanceof ShapeDrawable ) {
                                try {
                                    ShapeDrawable shapeDrawable = (ShapeDrawable) background;
                                    int val = (Integer) animation.getAnimatedValue();
                                    shapeDrawable.getPaint().setColor( val );
                                }
                                catch ( IllegalArgumentException e ) {
                                    e.printStackTrace();
                                }
                            }
                            else if ( background instanceof GradientDrawable ) {
                                try {
                                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                                    int val = (Integer) animation.getAnimatedValue();
                                    gradientDrawable.setColor( val );
                                }
                                catch ( IllegalArgumentException e ) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } );
                    bgAnimMask.setDuration( ANIMATION_DURATION );
                    bgAnimMask.start();
                }
            }

            @Override
            public void onAnimationRepeat ( Animation animation ) {

            }
        } );
        imgCamera.startAnimation( zoomOutAnim );
        imgDropbox.startAnimation( zoomOutAnim );
        imgFb.startAnimation( zoomOutAnim );
        imgGallery.startAnimation( zoomOutAnim );
    }

    /**
     * Resets the arc menu, icons, background and mask at once with no animation, as hideAddMenu
     * ends up doing; called before leaving for another screen so the menu is closed on return.
     */
    private void hideAddMenuWithOutAnim () {
        Log.w( TAG, "hideAddMenu: --------" );

        arcAddPhoto.hideMenu();
        rltNotification.setClickable( true );

        imgCamera.setVisibility( View.INVISIBLE );
        imgDropbox.setVisibility( View.INVISIBLE );
        imgFb.setVisibility( View.INVISIBLE );
        imgGallery.setVisibility( View.INVISIBLE );

        rltPrintLayout.setBackgroundColor( 0x00ffffff );

        if ( App.pm.getIsLogin() && user != null && user.getLast_order_info() != null ) {
            final Drawable background = mask.getBackground();
            if ( background instanceof ShapeDrawable ) {
                try {
                    ShapeDrawable shapeDrawable = (ShapeDrawable) background;
                    shapeDrawable.getPaint().setColor( 0x00ffffff );
                }
                catch ( IllegalArgumentException e ) {
                    e.printStackTrace();
                }
            }
            else if ( background instanceof GradientDrawable ) {
                try {
                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                    gradientDrawable.setColor( 0x00ffffff );
                }
                catch ( IllegalArgumentException e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Tints the notification bar with the last order's colour and clears the mask. Alpha 200 of
     * 255 leaves the bar about 78% opaque. An unknown colour string leaves the bar's previous
     * colour.
     */
    private void setNotificationBackground () {
        Log.d( TAG, "setNotificationBackground: " );

        Drawable background = liNotiColor.getBackground();

        if ( background instanceof ShapeDrawable ) {
            try {
                ShapeDrawable shapeDrawable = (ShapeDrawable) background;
                shapeDrawable.getPaint().setColor( Color.parseColor( user.getLast_order_info().getColor() ) );
                shapeDrawable.getPaint().setAlpha( 200 );
            }
            catch ( IllegalArgumentException e ) {
                e.printStackTrace();
            }
        }
        else if ( background instanceof GradientDrawable ) {
            try {
                GradientDrawable gradientDrawable = (GradientDrawable) background;
                gradientDrawable.setColor( Color.parseColor( user.getLast_order_info().getColor() ) );
                gradientDrawable.setAlpha( 200 );
            }
            catch ( IllegalArgumentException e ) {
                e.printStackTrace();
            }
        }

        Drawable maskBG = mask.getBackground();

        if ( maskBG instanceof ShapeDrawable ) {
            try {
                ShapeDrawable shapeDrawable = (ShapeDrawable) maskBG;
                shapeDrawable.getPaint().setColor( 0x00ffffff );
            }
            catch ( IllegalArgumentException e ) {
                e.printStackTrace();
            }
        }
        else if ( maskBG instanceof GradientDrawable ) {
            try {
                GradientDrawable gradientDrawable = (GradientDrawable) maskBG;
                gradientDrawable.setColor( 0x00ffffff );
            }
            catch ( IllegalArgumentException e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Grows the arc from its collapsed height, equal to its width, to the height computed in
     * setData.
     */
    private void showNotificationAnim () {
        Log.w( TAG, "showNotificationAnim: ----------------------------" );
        ValueAnimator anim = ValueAnimator.ofInt( arcAddPhoto.getMeasuredWidth(), height );
        anim.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate ( ValueAnimator valueAnimator ) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = arcAddPhoto.getLayoutParams();
                layoutParams.height = val;
                arcAddPhoto.setLayoutParams( layoutParams );
            }
        } );
        anim.setDuration( ANIMATION_DURATION );
        anim.start();
    }

    /**
     * Reverse of showNotificationAnim, but it starts from the stored height rather than the arc's
     * current one.
     */
    private void hideNotificationAnim () {
        Log.w( TAG, "hideNotificationAnim: -----------------------" );
        ValueAnimator anim = ValueAnimator.ofInt( height, arcAddPhoto.getMeasuredWidth() );
        anim.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate ( ValueAnimator valueAnimator ) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = arcAddPhoto.getLayoutParams();
                layoutParams.height = val;
                arcAddPhoto.setLayoutParams( layoutParams );
            }
        } );
        anim.setDuration( ANIMATION_DURATION );
        anim.start();
    }

    /**
     * Each source method closes the menu without animation and opens PhotoSummaryActivity with an
     * action constant and the current maxCredit; only the action differs among the four.
     */
    private void fromFacebook () {
        hideAddMenuWithOutAnim();
        Intent intent = new Intent( getActivity(), PhotoSummaryActivity.class );
        intent.putExtra( "action", PhotoSummaryActivity.FACEBOOK );
        intent.putExtra( "maxCredit", maxCredit );
        startActivity( intent );
    }

    private void fromGallery () {
        hideAddMenuWithOutAnim();
        Intent intent = new Intent( getActivity(), PhotoSummaryActivity.class );
        intent.putExtra( "action", PhotoSummaryActivity.GALLERY );
        intent.putExtra( "maxCredit", maxCredit );
        startActivity( intent );
    }

    private void fromDropbox () {
        hideAddMenuWithOutAnim();
        Intent intent = new Intent( getActivity(), PhotoSummaryActivity.class );
        intent.putExtra( "action", PhotoSummaryActivity.DROPBOX );
        intent.putExtra( "maxCredit", maxCredit );
        startActivity( intent );
    }

    private void fromCamera () {
        hideAddMenuWithOutAnim();
        Intent intent = new Intent( getActivity(), PhotoSummaryActivity.class );
        intent.putExtra( "action", PhotoSummaryActivity.CAMERA );
        intent.putExtra( "maxCredit", maxCredit );
        startActivity( intent );
    }

    /**
     * Cancels the countdown and any fetch already sent; a cancelled fetch still reaches onFailure,
     * which sees isCanceled and leaves the views alone.
     */
    @Override
    public void onDestroy () {
        super.onDestroy();
        if(mTimer != null){
            mTimer.cancel();
        }
        if ( call != null && call.isExecuted() ) {
            call.cancel();
        }
    }

    /**
     * Clears the back listener so MainActivity no longer routes back presses to a fragment without
     * views.
     */
    @Override
    public void onDestroyView () {
        super.onDestroyView();
        ( (MainActivity) getActivity() ).setBackListener( null );
    }
}
