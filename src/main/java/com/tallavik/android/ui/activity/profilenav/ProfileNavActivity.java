/*
 * Drives a profile and navigation screen that picks one of two layouts in onCreate, based on
 * whether the user holds an authenticated certificate. Guests get a sign-up screen with help
 * links. Authenticated users get a header (blurred avatar background, avatar, id, email), a
 * RecyclerView of items that subclasses add through createNavItems and addItem, and a banner with
 * a sticky copy. User data reaches the header and onUserDataLoaded from the cached model, from
 * loader 600 two seconds after creation, and from profile-change callbacks that run
 * UpdateProfileAndUiTastk. The app bar's collapse state switches the title, the close icon tint,
 * the sticky banner and the swipe-down dismiss edge, which pause, resume and fragment attachment
 * also clear or restore.
 */
package com.tallavik.android.ui.activity.profilenav;

import android.accounts.Account;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.UserDataJWTV7Loader;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.UiCore;
import com.tallavik.android.ui.activity.ProfileBase;
import com.tallavik.android.ui.activity.account.AccountActivity;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItem;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.components.SwipeBackLayoutMod;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.auth.services.ProfilePubsubListener;
import com.tallavik.android.ui.widgets.navbar.AppBarStateChangeListener;

import java.io.Serializable;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

/**
 * Subclasses must implement the four abstract methods declared below. The loader callbacks use raw
 * types, so loaded data arrives as Object and onLoadFinished checks its type itself.
 */
public abstract class ProfileNavActivity extends ProfileBase implements LoaderManager.LoaderCallbacks, ProfilePubsubListener.IProfileChange {

    /**
     * Stays null for guests, or when neither the intent extra nor UiCore supplies a class.
     */
    protected Class<? extends AccountActivity> mAccountClass;
    private ProfileNavAdapter mAdapter;
    private AppCompatTextView mAppBarTitle;
    private SwipeBackLayoutMod mSwipeBackLayout;
    private View parentScroll;
    private AppCompatTextView profile_nav_header_razer_id;
    private View stickyBanner;
    private NestedScrollView nestedBanner;
    private RecyclerView profile_nav_recycler;
    private View profile_nav_header_camera_button;
    private SimpleDraweeView profile_nav_header_avatar;
    private SimpleDraweeView profile_nav_header_background;
    private AppCompatTextView profile_nav_header_nickname;
    private View gotoRazerID;
    private AppBarLayout mAppBarLayout;
    /**
     * Absolute app bar offset: 0 when fully expanded, equal to getTotalScrollRange() when fully
     * collapsed. showBanner compares against it to decide whether the sticky copy should appear at
     * once.
     */
    private int lastScroll;
    /**
     * Restored by onResume. It is null until listenToSwipeToDisimissRunnable sets TOP, and is
     * reset to null whenever the app bar reports a nonzero offset.
     */
    private SwipeBackLayoutMod.DragEdge lastDragEdge;
    int lastScrollState = 0;
    private UserDataV7 mUserData;
    private View banner;
    private ImageView bannerClose;
    private AppCompatTextView bannerText;
    /**
     * True between showBanner and hideBanner; the collapsed state reads it to decide whether to
     * show the sticky banner.
     */
    private boolean hasBanner;
    private ImageView stickyBannerClose;
    private AppCompatTextView stickyBannerText;


    /**
     * Registered in onCreate only when okayToRunPubsub() holds. On each broadcast it adds this
     * activity as a profile-change observer, and does nothing if the listener singleton is not
     * available.
     */
    BroadcastReceiver pubsubServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Add activitiy as observer since service is running
            if (ProfilePubsubListener.getInstance() != null) {
                ProfilePubsubListener.getInstance().addProfileChangeObserver(ProfileNavActivity.this);
            }
        }
    };


    @Override
    protected Presenter getPresenter() {
        return null;
    }


    /**
     * Routes through onBackPressed, so a visible web view is hidden first instead of the activity
     * closing.
     */
    View.OnClickListener mCloseButtonOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
    private ImageView mCloseButton;


    /**
     * Set once in onCreate. Item and banner methods return early when it is false, because the
     * adapter and the banner and sticky banner views are only looked up on the authenticated path.
     */
    private boolean isAuthenticateduser = true;

    protected void onPause() {
        super.onPause();
        // Swipe dismissal stays off while paused; onResume puts lastDragEdge back, except on the
        // first resume.
        mSwipeBackLayout.setDragEdge(null);
        // Drops any pending item reload so it cannot call onUserDataLoaded while paused.
        profileUpdateHandler.removeCallbacks(profileUpdateRunnable);
    }

    private Handler listenToSwipeToDismis = new Handler();
    /**
     * Used by addItem and addItemAt to run profileUpdateRunnable 100 ms after the item list
     * changes.
     */
    private Handler profileUpdateHandler = new Handler();
    /**
     * Pushes the cached user data into the subclass so newly added items get filled. If the user
     * is not logged in, it only logs.
     */
    private Runnable profileUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                onUserDataLoaded(CertAuthenticationModel.getInstance().getCachedLoggedInUserData());
            } catch (NotLoggedInException e) {
                Log.e("ProfileNavActivity", Log.getStackTraceString(e));
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets whatever lies behind the window show through
        // wherever the layout does not draw.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Everything that follows, including which layout is inflated, depends on this single
        // check.
        isAuthenticateduser = CertAuthenticationModel.getInstance().hasAuthenticatedCert();

        if(!isAuthenticateduser) {
            setContentView(R.layout.cux_activity_profile_guest);

            findViewById(R.id.connect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upgradeGuest();
                }
            });

            findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(IntentFactory.CreateFeedbackIntent(ProfileNavActivity.this, null));
                }
            });

            findViewById(R.id.faq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guestFaqClicked();
                }
            });

            findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guestAboutClicked();
                }
            });

            findViewById(R.id.customerSupport).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(IntentFactory.createCustomerSupportIntent(ProfileNavActivity.this));
                }
            });

            AppCompatTextView guestUpgradeReasonTextView = findViewById(R.id.guestUpgradeReasonTextView);
            // Cleared so the view ends up holding only the formatted reason appended below.
            guestUpgradeReasonTextView.setText("");

            AppCompatTextView mainDesc = findViewById(R.id.mainDesc);
            String termsText = getString(R.string.cux_terms_of_service);
            // The terms text is passed as a format argument and then searched for, so that only
            // that part of the sentence becomes a link.
            String regularText = getString(R.string.you_re_using_a_guest_account_for_your_razer_software_n_nhere_are_the_exclusive_benefits_you_r_getting_when_signing_up, termsText);

            // Example: if the terms text is 16 characters and sits at index 40, the link and grey
            // color cover characters 40 up to 56. If it is not found (-1), the text is shown plain
            // with no link handling.
            int startChar = regularText.indexOf(termsText);
            SpannableString termsSpannable = new SpannableString(regularText);
            if (startChar > -1) {
                int endChar = startChar + (termsText.length());
                termsSpannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                        urlIntent.setData(Uri.parse(ProfileNavActivity.this.getString(R.string.cux_terms_of_service_2)));
                        startActivity(urlIntent);
                    }
                }, startChar, endChar, 0);
                termsSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), startChar, endChar, 0);
                // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                mainDesc.setMovementMethod(LinkMovementMethod.getInstance());
             }

            mainDesc.setText(termsSpannable);

            AppCompatTextView viewAllBenifits = findViewById(R.id.viewAllBenefits);
            String clickText = getString(R.string.view_all_razer_benifits);
            SpannableString spannableString = new SpannableString(clickText);
            // The whole text is one link that opens the guest FAQ URL from resources.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                    urlIntent.setData(Uri.parse(ProfileNavActivity.this.getString(R.string.guest_faq)));
                    startActivity(urlIntent);
                }
            }, 0, clickText.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, clickText.length(), 0);
            viewAllBenifits.setMovementMethod(LinkMovementMethod.getInstance());
            viewAllBenifits.setText(spannableString);



            // The flags overload of Html.fromHtml exists from API 24; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                guestUpgradeReasonTextView.append(Html.fromHtml(getString(R.string.guest_profile_upgrade_reason_html_format), Html.FROM_HTML_MODE_LEGACY));
            } else {
                guestUpgradeReasonTextView.append(Html.fromHtml(getString(R.string.guest_profile_upgrade_reason_html_format)));
            }
        }else {


            setContentView(R.layout.cux_activity_profile_nav);

            banner = findViewById(R.id.bannerHolder);
            gotoRazerID = findViewById(R.id.gotoRazerID);

            webView = findViewById(R.id.webView);


            mAdapter = new ProfileNavAdapter();

            profile_nav_recycler = findViewById(R.id.profile_nav_recycler);

            profile_nav_recycler.setAdapter(mAdapter);


            profile_nav_header_background = findViewById(R.id.profile_nav_header_background);

            profile_nav_header_avatar = findViewById(R.id.profile_nav_header_avatar);

            profile_nav_header_camera_button = findViewById(R.id.profile_nav_header_camera_button);
            // The camera button is always hidden on this screen.
            profile_nav_header_camera_button.setVisibility(View.GONE);

            // With nested scrolling off, the list does not scroll on its own, and scrolling is
            // handled by the surrounding scroll containers.
            profile_nav_recycler.setNestedScrollingEnabled(false);

            profile_nav_recycler.setLayoutManager(new LinearLayoutManager(this) {
            });


            stickyBanner = findViewById(R.id.stickyBanner);

            nestedBanner = findViewById(R.id.nestedBanner);

            // Once the nested scroll view is back at the very top (scrollY 0), the sticky banner
            // copy is hidden.
            nestedBanner.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY == 0) {
                        stickyBanner.setVisibility(View.GONE);
                    }

                }
            });

            // Keeps the list from taking focus; focus is later given to parentScroll.
            profile_nav_recycler.setFocusable(false);

            profile_nav_header_nickname = findViewById(R.id.profile_nav_header_nickname);


            Serializable passedAccountClass = null;
            // An intent extra overrides the default account class from UiCore.
            if (getIntent().hasExtra("com.tallavik.cux.activity.profilenav.ACCOUNT_CLASS_EXTRA"))
                passedAccountClass = getIntent().getSerializableExtra("com.tallavik.cux.activity.profilenav.ACCOUNT_CLASS_EXTRA");
            else
                passedAccountClass = UiCore.getAccountClass();

            // Unchecked cast: a Serializable that is not a Class would throw here.
            if (passedAccountClass != null)
                mAccountClass = (Class<? extends AccountActivity>) passedAccountClass;
            else
                Log.e("ProfileNavActivity", "ProfileNavActivity was launched without valid AccountActivity class!");


            // Kept for deleyGetUserRunnable, which restarts the loader later.
            mLoaderManager = getLoaderManager();

            try {
                // Shows the cached primary email at once, before the loader refreshes it. If there
                // is no cached email, the nickname keeps its layout text.
                mUserData = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();

                if(mUserData != null ) {
                    LoginData loginData = mUserData.GetPrimaryEmail();
                    if (loginData != null) {
                        profile_nav_header_nickname.setText(loginData.Login);
                    }
                }
            } catch (NotLoggedInException e) {
                Log.e("ProfileNavActivity", Log.getStackTraceString(e));
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }

            // onDestroy unregisters under the same condition.
            if (okayToRunPubsub() )
            {
                registerReceiver(pubsubServiceReceiver, new IntentFilter(ProfilePubsubListener.KEY_SERVICE_FILTER));
            }

            // Must follow the adapter's creation, because addItem writes to mAdapter.
            createNavItems();


            try {
                // Restarts loader 600 two seconds later for fresh user data; onDestroy removes the
                // pending run.
                delayGetUser.postDelayed(deleyGetUserRunnable, 2000l);
            } catch (Exception ex) {
                Log.e("ProfileNavActivity", Log.getStackTraceString(ex));
            }
        }

        // WebView remote debugging is enabled only in debuggable builds on API 19 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            WebView.setWebContentsDebuggingEnabled(true);

        // These lookups run for guests as well, so both layouts must provide the close button,
        // swipe layout, app bar, title and parentScroll views used below.
        bannerClose = (ImageView) findViewById(R.id.bannerClose);
        stickyBannerClose = (ImageView) findViewById(R.id.stickyBannerClose);
        bannerText = (AppCompatTextView) findViewById(R.id.bannerText);
        stickyBannerText = (AppCompatTextView) findViewById(R.id.stickyBannerText);

        profile_nav_header_razer_id = findViewById(R.id.profile_nav_header_razer_id);

        mSwipeBackLayout = findViewById(R.id.swipeBackLayout);

        // Initial dismiss edge. onResume skips restoring lastDragEdge on its first call, so this
        // value survives the first resume.
        mSwipeBackLayout.setDragEdge(SwipeBackLayoutMod.DragEdge.TOP);
        parentScroll = findViewById(R.id.parentScroll);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.profile_nav_appbar);
        mAppBarLayout.setNestedScrollingEnabled(true);
        mAppBarTitle = findViewById(R.id.profile_nav_appbar_title);
        mAppBarLayout.addOnOffsetChangedListener(mAppBarStateChangeListener);
        mCloseButton = (ImageView) findViewById(R.id.profile_nav_close);

        mCloseButton.setOnClickListener(mCloseButtonOnClick);

        // Gives focus to the scroll container rather than a child, so the screen starts at its
        // top.
        parentScroll.requestFocus();

        if(!isAuthenticateduser) {
            mAppBarTitle.setText(R.string.hi_guest_stranger);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


        // The same condition that guarded registration. unregisterReceiver throws if the receiver
        // was never registered, so failures are only logged.
        if (okayToRunPubsub())
        {
            try {
                unregisterReceiver(pubsubServiceReceiver);
            } catch (Exception ex) {
                Log.e("ProfileNavActivity", Log.getStackTraceString(ex));
            }

            // The service is started on every authenticated resume and stopped only here.
            stopService(new Intent(this, ProfilePubsubListener.class));
        }

        delayGetUser.removeCallbacks(deleyGetUserRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-renders cached data on every resume; mUserData is only set in onCreate, so this shows
        // the data from creation time.
        if (isAuthenticateduser) {
            if (mUserData != null) {
                setImage(mUserData);
                onUserDataLoaded(mUserData);
            }

            if (okayToRunPubsub()) {
                startService(new Intent(this, ProfilePubsubListener.class));
            }
        }

        // The first resume keeps the TOP edge set in onCreate. Later resumes restore the edge that
        // onPause cleared.
        if (isFirstcall)
            isFirstcall = false;
        else
            mSwipeBackLayout.setDragEdge(lastDragEdge);
    }

    @Override
    protected void onAccountRemoved(Account account) {

    }

    @Override
    protected void onLoggedOut() {
        // Logging out closes this screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from upgradeGuest; a successful sign-up is passed on to this
        // activity's caller and the activity closes.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void upgradeGuest() {
        startActivityForResult(IntentFactory.createAuthGuestSigninSignUpIntent(ProfileNavActivity.this), 100);
    }


    /**
     * Cookie injection is never attempted for guests.
     */
    private boolean isOkayToInjectCookes() {
        return requiresRazerIdWebCookieInjection() && isAuthenticateduser;
    }

    private boolean okayToRunPubsub() {
        return requiresProfilePubsub() && isAuthenticateduser;
    }

    /**
     * Called once from onCreate, on the authenticated path only, after the adapter exists.
     */
    abstract protected void createNavItems();


    private boolean isFirstcall = true;

    @Override
    public void onAttachFragment(Fragment f) {
        super.onAttachFragment(f);

        // The field is null until onCreate reaches its lookup. Once it is set, attaching a
        // fragment turns swipe dismissal off until an app bar state change or onResume sets it
        // again.
        if (mSwipeBackLayout != null)
            mSwipeBackLayout.setDragEdge(null);
    }


    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Only id 600 builds a loader; any other id returns null.
        switch (id) {
            case 600:
                return new UserDataJWTV7Loader(this);
        }
        return null;
    }


    @Override
    public void onLoadFinished(Loader loader, Object data) {

        // Loader 600 delivers either a UserDataV7, which updates the header and the subclass, or
        // an InvalidTokenException, which closes the screen. Any other result is ignored.
        switch (loader.getId()) {
            case 600: {
                if (data != null && data instanceof UserDataV7) {
                    UserDataV7 userData = (UserDataV7) data;

                    setImage(userData);

                    LoginData loginData = userData.GetPrimaryEmail();
                    if (loginData != null)
                        profile_nav_header_nickname.setText(loginData.Login);

                    onUserDataLoaded(userData);
                } else {
                    if(data != null && data instanceof InvalidTokenException) {
                        finish();
                    }
                }

            }
            break;
        }
    }


    @Override
    public void onLoaderReset(Loader loader) {

    }



    @Override
    public void onBackPressed() {
        // Back first hides a visible web view; only a second back closes the activity with the
        // slide-down exit animation.
        if(webView != null && webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
        } else {
            finish();
            overridePendingTransition(R.anim.cux_no_movement, R.anim.cux_slide_down_to_bottom);
        }
    }


    //
    // IProfileChange
    //


    @Override
    public void onProfileUpdate() {
        // Each change launches a new task on the shared pool, so tasks can overlap, and the one
        // that finishes last sets the UI.
        new UpdateProfileAndUiTastk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Fetches and saves fresh user data off the main thread. An InvalidTokenException also logs
     * the user out, and any failure yields null.
     */
    private class UpdateProfileAndUiTastk extends AsyncTask<String, String, UserDataV7> {
        @Override
        protected UserDataV7 doInBackground(String... strings) {
            try {
                return CertAuthenticationModel.getInstance().getAndSaveLoggedInUserData();

            } catch (Exception e) {
                Log.e("ProfileNavActivity", Log.getStackTraceString(e));
                Log.e("exceptionCaught", "exception:" + e.getMessage());
                if (e instanceof InvalidTokenException)
                    CertAuthenticationModel.getInstance().logout();
                return null;
            }
        }

        @Override
        protected void onPostExecute(UserDataV7 userDataV7) {
            super.onPostExecute(userDataV7);

            // Null means the fetch failed, so the current UI is left as it is.
            if (userDataV7 != null) {
                setImage(userDataV7);
                onUserDataLoaded(userDataV7);
            }
        }
    }


    @Override
    public void onAccountDeleted() {
                // Logout runs on its own thread; the splash screen starts without waiting for it.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        CertAuthenticationModel.getInstance().logout();
                    }
                }.start();
                startActivity(CertAuthenticationModel.getInstance().getApplicationSplashIntent());
                finish();
                // finishAffinity also finishes the activities below this one that share its task
                // affinity.
                finishAffinity();
    }

    @Override
    public void onEmailVerify() {

        // Fresh cookies are injected before the profile is refetched.
        if (isOkayToInjectCookes())
            injectNewCookies();

        new UpdateProfileAndUiTastk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called on the main thread from onResume, the loader, UpdateProfileAndUiTastk and
     * profileUpdateRunnable, so it may receive the same data several times.
     */
    protected abstract void onUserDataLoaded(UserDataV7 userData);

    public boolean hasBanner() {
        return hasBanner;
    }

    public void setHasBanner(boolean hasBanner) {
        this.hasBanner = hasBanner;
    }


    /**
     * Both the inline banner and its sticky copy get the same text, colors, close tint and
     * listeners. The sticky copy is shown only if the app bar is fully collapsed at that moment.
     */
    protected void showBanner(final SpannableString str, final int bgColor, final int iconTint, final View.OnClickListener bannerClick, final View.OnClickListener closeListener, boolean animate) {
        if(!isAuthenticateduser) {
            return;
        }

        hasBanner = true;

        banner.setOnClickListener(bannerClick);
        stickyBanner.setOnClickListener(bannerClick);

        bannerText.setText(str);
        stickyBannerText.setText(str);

        banner.setBackgroundColor(bgColor);
        stickyBanner.setBackgroundColor(bgColor);

        bannerClose.setImageTintList(ColorStateList.valueOf(iconTint));
        stickyBannerClose.setImageTintList(ColorStateList.valueOf(iconTint));

        bannerClose.setOnClickListener(closeListener);
        stickyBannerClose.setOnClickListener(closeListener);


        if (!animate) {
            banner.setVisibility(View.VISIBLE);

            // Example: with a total scroll range of 240 and the bar fully collapsed (offset -240,
            // so lastScroll 240), the sticky copy appears at once; at any other offset it waits
            // for the collapsed state.
            if (lastScroll == mAppBarLayout.getTotalScrollRange())
                stickyBanner.setVisibility(View.VISIBLE);


        } else {

            banner.setVisibility(View.VISIBLE);
            if (lastScroll == mAppBarLayout.getTotalScrollRange()) {
                stickyBanner.setVisibility(View.VISIBLE);
            }

            // Only the inline banner fades in, over 200 ms; the sticky copy appears without
            // animation.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            banner.startAnimation(alphaAnimation);
        }

    }


    protected void hideBanner(boolean animate) {
        if(!isAuthenticateduser) {
            return;
        }

        // Cleared first, so a collapse during the fade does not show the sticky copy again.
        hasBanner = false;

        if (!animate) {
            banner.setVisibility(View.GONE);
            stickyBanner.setVisibility(View.GONE);
        } else {

            // Each copy that is visible fades out over 200 ms and only becomes GONE when its
            // animation ends. Copies that are already hidden are left alone.
            if (stickyBanner.getVisibility() == View.VISIBLE) {
                AlphaAnimation stickyAlphaAnimation = new AlphaAnimation(1f, 0f);
                stickyAlphaAnimation.setDuration(200);
                stickyAlphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

                stickyAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        stickyBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                stickyBanner.startAnimation(stickyAlphaAnimation);

            }

            if (banner.getVisibility() == View.VISIBLE) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                alphaAnimation.setDuration(200);
                alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        banner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                banner.startAnimation(alphaAnimation);
            }
        }
    }


    protected void disableSwipeClose()
    {
        mSwipeBackLayout.setDragEdge(null);
    }

    protected void enableSwipeClose()
    {
        mSwipeBackLayout.setDragEdge(SwipeBackLayoutMod.DragEdge.TOP);
    }

    /**
     * Debounced: each call cancels the pending reload and schedules a new one, so three quick
     * calls cause a single reload 100 ms after the last.
     */
    protected void addItem(ProfileNavItem item) {
        if(!isAuthenticateduser) {
            return;
        }

        mAdapter.addItem(item);

        // Reload the cached user data into the items shortly after the list changes
        profileUpdateHandler.removeCallbacks(profileUpdateRunnable);
        profileUpdateHandler.postDelayed(profileUpdateRunnable, 100);
    }

    /**
     * Unlike addItem, this does not cancel a pending reload, so each call queues its own run.
     */
    protected void addItemAt(int position, ProfileNavItem item) {
        if(!isAuthenticateduser) {
            return;
        }

        mAdapter.addItemAt(position, item);
        profileUpdateHandler.postDelayed(profileUpdateRunnable, 100);
    }

    /**
     * The adapter exists only on the authenticated path, and this method has no guest check.
     */
    protected ProfileNavItem getItemById(int id) {
        return mAdapter.getItemById(id);
    }

    protected void removeItemById(int id) {
        if(!isAuthenticateduser) {
            return;
        }

        // -1 means no item has that id, and nothing is removed. No reload is scheduled after
        // removal.
        int position = mAdapter.getItemPositionById(id);
        if (position == -1)
            return;

        mAdapter.removeItem(position);
    }

    protected RecyclerView.ViewHolder getViewHolderByItemId(int id) {
        // Returns null when the list is absent, the id is unknown, or the item's holder is not
        // currently laid out.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.profile_nav_recycler);
        if (recyclerView != null) {
            int position = mAdapter.getItemPositionById(id);
            if (position != -1)
                return recyclerView.findViewHolderForAdapterPosition(position);
        }
        return null;
    }

    /**
     * The only source of lastScroll, and the only place that switches the header between its
     * collapsed and expanded looks.
     */
    AppBarStateChangeListener mAppBarStateChangeListener = new AppBarStateChangeListener() {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            super.onOffsetChanged(appBarLayout, i);
            // Offsets are zero or negative as the bar collapses; storing the absolute value lets
            // showBanner compare it with getTotalScrollRange().
            lastScroll = Math.abs(i);
        }

        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
            // Cancels any pending re-enable, so quick movements do not turn swiping back on early.
            listenToSwipeToDismis.removeCallbacks(listenToSwipeToDisimissRunnable);

            // Swiping returns only after i has stayed 0 for 500 ms; any other value turns it off
            // at once and forgets the saved edge.
            if (i == 0) {
                listenToSwipeToDismis.postDelayed(listenToSwipeToDisimissRunnable, 500);
            } else {
                lastDragEdge = null;
                mSwipeBackLayout.setDragEdge(null);
            }


            Drawable drawable = getDrawable(R.drawable.ic_arrow_down_white);

            // Collapsed: the title shows, the arrow turns black, swipe dismissal is off, and an
            // active banner gets its sticky copy.
            if (state == State.COLLAPSED) {
                mAppBarTitle.setVisibility(View.VISIBLE);

                Drawable newDrawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(newDrawable, Color.BLACK);
                mCloseButton.setImageDrawable(newDrawable);
                disableSwipeClose();

                if(hasBanner && stickyBanner != null) {
                    stickyBanner.setVisibility(View.VISIBLE);
                }

            }
            // Expanded: the sticky copy and the title are hidden, the arrow turns white, and swipe
            // dismissal is back on.
            if (state == State.EXPANDED) {


                if(stickyBanner != null) {
                    stickyBanner.setVisibility(View.GONE);
                }
                mAppBarTitle.setVisibility(View.GONE);


                Drawable newDrawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(newDrawable, Color.WHITE);
                mCloseButton.setImageDrawable(newDrawable);
                enableSwipeClose();
            }

        }
    };


    /**
     * Saves TOP in lastDragEdge too, so onResume restores it after a pause.
     */
    private Runnable listenToSwipeToDisimissRunnable = new Runnable() {
        @Override
        public void run() {
            lastDragEdge = SwipeBackLayoutMod.DragEdge.TOP;
            mSwipeBackLayout.setDragEdge(lastDragEdge);
        }
    };

    protected abstract void guestFaqClicked();

    protected abstract void guestAboutClicked();


    private int expandedHeight = 0;
    private boolean hasBeenLoaded = false;
    private LoaderManager mLoaderManager;


    /**
     * Skipped if the activity is already finishing or destroyed. restartLoader discards any
     * earlier loader with id 600, so the data is fetched again.
     */
    private Runnable deleyGetUserRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isDestroyed() && !isFinishing())
                mLoaderManager.restartLoader(600, null, ProfileNavActivity.this);
        }
    };
    /**
     * Bound to the main looper, so the restart runs on the UI thread.
     */
    private Handler delayGetUser = new Handler(Looper.getMainLooper());

    /**
     * The background shows the avatar downscaled to 150 by 150, blurred with radius 15 and loaded
     * at low priority, while the avatar view loads the plain URL. Null data clears all three
     * views, and any exception is logged and swallowed.
     */
    private void setImage(UserDataV7 userData) {
        try {
            if (userData != null) {
                if (userData.GetAvatarUrl() != null) {
                    ImageRequestBuilder avatarImageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(userData.GetAvatarUrl()));
                    avatarImageRequestBuilder.setRequestPriority(Priority.LOW);


                    avatarImageRequestBuilder.setResizeOptions(new ResizeOptions(150, 150));
                    avatarImageRequestBuilder.setPostprocessor(new BlurPostprocessor(this, 15));
                    ImageRequest avatarImageRequest = avatarImageRequestBuilder.build();
                    PipelineDraweeController avatarPipeline = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setImageRequest(avatarImageRequest)
                            .build();
                    profile_nav_header_background.setController(avatarPipeline);

                } else {
                    // With no avatar URL, the background is cleared with an empty URI.
                    profile_nav_header_background.setImageURI("");
                }
                profile_nav_header_avatar.setImageURI(userData.GetAvatarUrl());

                profile_nav_header_razer_id.setText(userData.GetRazerId());
            } else {
                profile_nav_header_background.setImageURI("");
                profile_nav_header_avatar.setImageURI("");
                profile_nav_header_razer_id.setText("");
            }
        } catch (Exception ex) {
            Log.e("ProfileNavActivity", Log.getStackTraceString(ex));
        }
    }

}
