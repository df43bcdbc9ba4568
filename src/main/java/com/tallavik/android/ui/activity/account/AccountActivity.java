/*
 * Provides the shared base for an account screen: a header with the user's avatar over a blurred
 * copy of it, a swipe-to-refresh list of account items supplied by subclasses, and a banner for
 * resending the email verification. User data reaches the screen several ways: the cached copy on
 * each resume, the user data loader, a background refetch triggered by profile-change or
 * email-verify callbacks, and a debounced redraw after items are added; each path ends in
 * updatAvatar and the subclass's onUserDataLoaded. A new avatar comes from the cropper, is
 * downscaled, previewed at once and uploaded through a second loader. The edit dialogs store the
 * item's list position as the dialog tag and hand the entered value to that item's listener
 * through onEditSave.
 */
package com.tallavik.android.ui.activity.account;

import android.accounts.Account;
import android.app.DatePickerDialog;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.UserDataJWTV7Loader;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.Gender;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.ProfileBase;
import com.tallavik.android.ui.activity.account.databinding.AccountItem;
import com.tallavik.android.ui.activity.account.databinding.AccountItemEditable;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.loaders.SetProfilePictureLoader;
import com.tallavik.android.ui.loaders.UserDataV7Loader;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.presenter.VerifyAccountPresenter;
import com.tallavik.android.auth.services.ProfilePubsubListener;
import com.tallavik.android.ui.utils.Constants;
import com.tallavik.android.ui.utils.ImageUtils;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.VerifyAccountView;
import com.tallavik.android.ui.widgets.navbar.AppBarStateChangeListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

/**
 * AccountActivity
 *
 * Subclasses should override the following methods < these are required >
 *
 * onCreateItems - adds default non-editable items to the account information list
 * onUserDataLoaded - called when user data has been loaded from servers
 *
 */
public abstract class AccountActivity extends ProfileBase
    implements LoaderManager.LoaderCallbacks,
        ProfilePubsubListener.IProfileChange, VerifyAccountView {

    private RecyclerView account_recycler;
    private SwipeRefreshLayout account_swipe_refresh;
    /**
     * Assigned near the end of onCreate; loaders are first started in onResume, so subclasses must
     * not use it before onCreate has run.
     */
    protected LoaderManager mLoaderManager;
    /**
     * Loader ids are matched in both onCreateLoader and onLoadFinished; changing one means
     * updating both switches.
     */
    protected static final int LOADER_USER_DATA = 600;
    protected static final int LOADER_AVATAR_PROFILE_UPDATE = 601;

    /**
     * Set when the change-email screen returns a new address; the next onResume consumes it and
     * restarts the user data loader instead of reusing it.
     */
    protected boolean recentChange = false;
    private Handler delayedHandler;
    private AccountAdapter mAdapter;
    /**
     * Holds the most recent user data taken either from the cache in onResume or from the
     * background refetch task.
     */
    private UserDataV7 mUserDataV7;
    /**
     * Keeps the avatar URL the cached data had before it was replaced with the cropped image's URI
     * for the local preview.
     */
    private String oldAvatarUrl;
    private SimpleDraweeView profile_nav_header_background, profile_nav_header_avatar;
    private ImageView profile_nav_progress_iv;
    private View nav_header_avatar_wrapper;
    private Toolbar mToolbar;
    /**
     * Shown in onCreate when the cached primary email is not verified; hidden again by a verified
     * load result or by onEmailVerify.
     */
    private View resendUI;
    private CuxV2AccentedButton resendEmail;
    /**
     * Built with this activity as both context and view, so its results come back through
     * showProgress, verificationResent, verificationResendFailed and emailToResend.
     */
    private VerifyAccountPresenter verifyAccountPresenter;

    /**
     * Called from onCreate after the adapter is attached, so items added here go straight into the
     * list; each add also schedules a redraw from cached data.
     */
    protected abstract void onCreateItems();

    /**
     * Can run several times for one resume: with the cached data right away, then with the
     * loader's result, and again after refetches or avatar previews, so implementations should
     * simply redraw from the given data.
     */
    protected abstract void onUserDataLoaded(UserDataV7 userDataV7);

    /**
     * Pull-to-refresh restarts the user data loader with no arguments; the spinner is stopped in
     * onLoadFinished when that loader reports back.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mLoaderManager.restartLoader(LOADER_USER_DATA, null, AccountActivity.this);
        }
    };

    AppBarStateChangeListener mAppBarStateChangeListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state, int verticalOffset) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the layout is inflated; it only needs this activity as
        // context and view at this point.
        verifyAccountPresenter = new VerifyAccountPresenter(this, this);
        setContentView(R.layout.cux_activity_account);
        delayedHandler = new Handler();
        account_recycler = (RecyclerView) findViewById(R.id.account_recycler);
        account_swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.account_swipe_refresh);

        profile_nav_header_background = (SimpleDraweeView) findViewById(R.id.profile_nav_header_background);
        profile_nav_progress_iv = (ImageView) findViewById(R.id.profile_nav_progress_iv);
        profile_nav_header_avatar = (SimpleDraweeView) findViewById(R.id.profile_nav_header_avatar);
        nav_header_avatar_wrapper = findViewById(R.id.nav_header_avatar_wrapper);
        // Tapping the avatar area opens the square image cropper; its result arrives in
        // onActivityResult.
        nav_header_avatar_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditProfilePicture(v);
            }
        });

        // The adapter must be attached before onCreateItems runs, because the item helpers below
        // all go through mAdapter.
        mAdapter = new AccountAdapter();
        account_recycler.setAdapter(mAdapter);
        webView = (WebView) findViewById(R.id.webView);
        resendUI = (View) findViewById(R.id.resendUI);
        resendEmail = (CuxV2AccentedButton) findViewById(R.id.resendEmail);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        mToolbar.setTitle(R.string.account_title);
        onCreateItems();

        // nickname is not used
        findViewById(R.id.profile_nav_header_nickname).setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the space this header view takes in the layout.
        findViewById(R.id.profile_nav_header_razer_id).setVisibility(View.INVISIBLE);

        account_swipe_refresh.setOnRefreshListener(onRefreshListener);
        account_swipe_refresh.setSize(SwipeRefreshLayout.LARGE);
        account_swipe_refresh.setColorSchemeResources(R.color.accent);
        // canScrollVertically returns false, so the RecyclerView never scrolls by itself and only
        // lays out its items.
        account_recycler.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Loaders are only initialised or restarted from onResume onward, using this manager.
        mLoaderManager = getLoaderManager();
        try {
            // The banner is shown only when cached data exists and its first primary email is
            // unverified; when no user is logged in the exception is logged and the banner keeps
            // its layout visibility.
            if(!CertAuthenticationModel.getInstance().getCachedLoggedInUserData().getFirstPrimaryEmail().Verified){
                resendUI.setVisibility(View.VISIBLE);
            }
        } catch (NotLoggedInException e) {
            Log.e("AccountActivity", Log.getStackTraceString(e));
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        // A tap asks the presenter to resend the verification mail to the address from
        // emailToResend; the button shows progress through showProgress until the presenter calls
        // back.
        resendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAccountPresenter.onResendEmail();
            }
        });
    }

    /**
     * Null data returns at once, and an empty avatar URL leaves both header images as they were.
     */
    private void updatAvatar(UserDataV7 userData) {
        if (userData == null) {
            return;
        }

        String avatarurl = userData.GetAvatarUrl();
        if (!TextUtils.isEmpty(avatarurl)) {
            // The background copy is requested at low priority and decoded at about 150 by 150
            // before a blur of radius 15, which keeps the blur work small for an image shown only
            // as a backdrop.
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarurl)).setRequestPriority(Priority.LOW);
            requestBuilder.setResizeOptions(new ResizeOptions(150, 150));
            requestBuilder.setPostprocessor(new BlurPostprocessor(this, 15));
            ImageRequest request = requestBuilder.build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();
            // The blurred controller goes on the background view while the avatar view loads the
            // same URL unblurred; after a crop this URL is the local file URI, not a server URL.
            profile_nav_header_background.setController(controller);
            profile_nav_header_avatar.setImageURI(userData.GetAvatarUrl());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener and stopping the spinner keeps a late refresh gesture or callback
        // from touching a screen being torn down.
        account_swipe_refresh.setOnRefreshListener(null);
        account_swipe_refresh.setRefreshing(false);

        // unregisterReceiver throws when the receiver is not registered, which is the case if
        // onResume never reached the registration step, so the call is wrapped and the failure
        // only logged.
        if (requiresProfilePubsub()) {
            try {
                unregisterReceiver(pubsubServiceReceiver);
            } catch (Exception ex) {
                Log.e("AccountActivity", Log.getStackTraceString(ex));
            }
        }

        // Drops any pending delayed loader restart so it cannot fire after destruction.
        delayGetUser.removeCallbacks(deleyGetUserRunnable);
        if(ProfilePubsubListener.getInstance() != null){
            ProfilePubsubListener.getInstance().removeProfileChangeObserver(this);
        }
    }

    /**
     * Order matters here: the early return skips loader work, cached redraw and pubsub
     * registration for one resume, then loader, cache and pubsub are handled in turn.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Avoid loop!
        if (fromProfileUpdate) {
            // onActivityResult runs before onResume, so the flag set on a successful crop is seen
            // here; the early return keeps the local avatar preview from being redrawn with stale
            // data while the upload runs.
            fromProfileUpdate = false;
            return;
        }

        // After an email change the loader is restarted with FORCE_REFRESH; otherwise initLoader
        // reuses an existing loader and redelivers its last result if it has one.
        if (recentChange) {
            recentChange = false;
            Bundle args = new Bundle();
            args.putSerializable("com.tallavik.cux.userdatav7loader.behavior",
                    UserDataV7Loader.UserDataLoaderBehavior.FORCE_REFRESH);
            mLoaderManager.restartLoader(LOADER_USER_DATA, args, this);
        } else {
            mLoaderManager.initLoader(LOADER_USER_DATA, null, this);
        }

        try {
            // The cached data is drawn immediately so the screen is filled before the loader
            // returns; NotLoggedInException only logs and skips the rest, including pubsub setup.
            mUserDataV7 = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
            if (mUserDataV7 != null) {
                onUserDataLoaded(mUserDataV7);
            }

            // The service is started and its broadcast filter registered so the receiver can add
            // this screen as an observer once the service reports in.
            if (requiresProfilePubsub()) {
                Intent service = new Intent(this, ProfilePubsubListener.class);
                startService(service);
                registerReceiver(pubsubServiceReceiver, new IntentFilter(ProfilePubsubListener.KEY_SERVICE_FILTER));
                // A second attempt one second later covers the case where the service already
                // exists and may not broadcast; getInstance can still be null then, so the call is
                // guarded and any exception ignored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (ProfilePubsubListener.getInstance() != null) {
                                ProfilePubsubListener.getInstance().addProfileChangeObserver(AccountActivity.this);
                            }
                        } catch (Exception ex) {
                            // do nothing here since its only init part of it.
                        }
                    }
                }, 1000);
            }
        } catch (NotLoggedInException e) {
            Log.e("AccountActivity", Log.getStackTraceString(e));
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

    }

    /**
     * Each broadcast on the service filter adds this activity as a profile-change observer if the
     * service instance exists.
     */
    BroadcastReceiver pubsubServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ProfilePubsubListener.getInstance() != null) {
                ProfilePubsubListener.getInstance().addProfileChangeObserver(AccountActivity.this);
            }
        }
    };

    /**
     * No base-class presenter is used; the verification presenter lives in its own field instead.
     */
    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onLoggedOut() {
        System.out.print("");
        finish();
    }

    @Override
    protected void onAccountRemoved(Account account) {

    }

    /**
     * The three request-code checks are independent ifs, so an unmatched code is ignored and super
     * is called only from the crop branch when uploadMessage is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // handle crop image activity result
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // When uploadMessage is non-null the crop result is handed to the superclass and not
            // treated as an avatar change.
            if (uploadMessage != null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The cropped file is downscaled before upload; a null bitmap ends handling with
                // no spinner, no preview and no upload.
                Bitmap bitmap = ImageUtils.getDownScaledBitmap(this, resultUri);

                if (bitmap == null) {
                    // image file got bad
                    return;
                }

                Animation a = AnimationUtils.loadAnimation(this, R.anim.cux_profile_image_anim);
                profile_nav_progress_iv.setVisibility(View.VISIBLE);
                profile_nav_progress_iv.startAnimation(a);

                Bundle args = null;
                // Set before returning to this screen so the following onResume returns early and
                // leaves the preview in place.
                fromProfileUpdate = true;
                try {
                    // The avatar URL on the cached data is swapped for the cropped file's URI and
                    // the header and subclass redrawn, giving an immediate preview; the upload
                    // below runs even if no user is logged in.
                    UserDataV7 userDataV7 = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
                    oldAvatarUrl = userDataV7.GetAvatarUrl();
                    userDataV7.SetAvatarUrl(resultUri.toString());
                    updatAvatar(userDataV7);
                    onUserDataLoaded(userDataV7);
                } catch (NotLoggedInException e) {
                    Log.e("AccountActivity", Log.getStackTraceString(e));
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                }
                // The bitmap is passed under the key profile_picture, which onCreateLoader reads
                // back; restartLoader replaces any earlier avatar upload loader.
                args = new Bundle();
                args.putParcelable("profile_picture", bitmap);
                mLoaderManager.restartLoader(LOADER_AVATAR_PROFILE_UPDATE, args, this);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }

        // handle photo picked intent
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri resultUri = Uri.parse(data.getData().toString());
            Bitmap bitmap = ImageUtils.getDownScaledBitmap(this, resultUri);
            if (bitmap == null) {
                // image file got bad
                return;
            }
            Animation a = AnimationUtils.loadAnimation(this, R.anim.cux_profile_image_anim);
            profile_nav_progress_iv.startAnimation(a);

            // update avatar
            Bundle args = new Bundle();
            args.putParcelable("profile_picture", bitmap);
            mLoaderManager.restartLoader(LOADER_AVATAR_PROFILE_UPDATE, args, this);
        }

        // handle change email result
        if (requestCode == 3 && resultCode == RESULT_OK) {
            if(data != null && data.hasExtra("newEmail")) {
                String newEmail = data.getStringExtra("newEmail");
                recentChange = true;
                onEmailUpdated(newEmail);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 2 the avatar edit is retried when the first result is granted; an empty
        // result array, as on a cancelled request, falls through to the explanatory toast.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onEditProfilePicture(null);
            } else {
                Toast.makeText(this, R.string.profile_permission_request_toast, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The avatar loader takes its bitmap from args; null args give a null bitmap, and any id not
     * handled here returns null.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_USER_DATA:
                return new UserDataJWTV7Loader(this);
            case LOADER_AVATAR_PROFILE_UPDATE:
                Bitmap bitmap = null;
                if (args != null) {
                    bitmap = (Bitmap) args.getParcelable("profile_picture");
                }
                return new SetProfilePictureLoader(this, bitmap);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, final Object data) {
        // Results arriving after the activity started finishing are dropped, so no view is touched
        // once it is going away.
        if(isFinishing() || isDestroyed()){
            return;
        }
        // A successful user data load redraws and returns; the avatar result and a failed user
        // data load break out to the shared tail that stops the spinner and reports exceptions;
        // 700 and unknown ids return at once.
        switch (loader.getId()) {
            case LOADER_AVATAR_PROFILE_UPDATE:
                break;
            case LOADER_USER_DATA:
                // Stops the pull-to-refresh spinner for both success and failure of the user data
                // loader.
                account_swipe_refresh.setRefreshing(false);
                if (data != null && data instanceof UserDataV7) {
                    UserDataV7 userDataV7 = (UserDataV7) data;
                    // The loaded data is also kept in Constants.cachedAccountData, which the 700
                    // branch below falls back to.
                    Constants.cachedAccountData = userDataV7;
                    onUserDataLoaded(userDataV7);
                    updatAvatar(userDataV7);
                    // A verified primary email hides the resend banner; this branch never shows it
                    // again.
                    if(userDataV7.getFirstPrimaryEmail().Verified) {
                        resendUI.setVisibility(View.GONE);
                    }
                    return;
                }
                break;
            // Only a Status whose code is not OK, with saved account data present, redraws from
            // that saved data; any other result is ignored.
            case 700:
                // authentication task failed: restore the cached account data
                if (  null != data
                        && data instanceof SynapseAuthenticationModel.Status
                        && ((SynapseAuthenticationModel.Status) data).code != SynapseAuthenticationModel.Code.OK
                        && Constants.cachedAccountData != null){
                    onUserDataLoaded(Constants.cachedAccountData);
                }
                return;
            default:
                return;
        }

        // avatar update finished or user data failed to load
        if(profile_nav_progress_iv != null) {
            profile_nav_progress_iv.setVisibility(View.GONE);
            Animation a = profile_nav_progress_iv.getAnimation();
            if (a != null) {
                a.cancel();
            }
        }
        // Only exception results produce a message: an IOException shows the no-network snackbar
        // and any other exception shows its own message; a non-exception result shows nothing.
        if (data instanceof Exception) {
            if (data instanceof IOException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtils.createNoNetworkSnackbarAndShow(AccountActivity.this, findViewById(android.R.id.content));
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(findViewById(android.R.id.content), ((Exception) data).getMessage(), Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * A visible WebView is closed first, so back only leaves the screen once the WebView is
     * hidden.
     */
    @Override
    public void onBackPressed() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar home button follows the same path as back, including closing a visible
            // WebView first.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * All three arguments are ignored; the only progress shown is the spinner on the resend
     * button, which verificationResent or verificationResendFailed later resets.
     */
    @Override
    public synchronized void showProgress(int titleId, int messageId, boolean showCancel) {
        resendEmail.showProgress();
    }

    /*
    * UI CALLBACKS
    * */
    public void onEditProfilePicture(View view) {
        CropImage.activity(null)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .start(this);
        System.out.print("");
    }

    @Override
    public void onProfileUpdate() {
        // Profile-change notifications refetch user data on the thread-pool executor, so the task
        // runs in parallel rather than queuing behind other AsyncTasks on the default serial
        // executor.
        final UpdateProfileAndUiTastk updateProfileAndUiTastk = new UpdateProfileAndUiTastk();
        updateProfileAndUiTastk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAccountDeleted() {
        // Logout runs on its own thread and is not awaited; the splash intent is started and the
        // whole task affinity finished right away.
        new Thread(){
            @Override
            public void run() {
                super.run();
                CertAuthenticationModel.getInstance().logout();
            }
        }.start();
        Intent intent = CertAuthenticationModel.getInstance().getApplicationSplashIntent();
        startActivity(intent);
        finish();
        finishAffinity();
    }

    @Override
    public void onEmailVerify() {
        // New cookies are injected before the refetch starts, and the resend banner is hidden
        // without waiting for the refetched data.
        injectNewCookies();
        final UpdateProfileAndUiTastk updateProfileAndUiTastk = new UpdateProfileAndUiTastk();
        updateProfileAndUiTastk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        resendUI.setVisibility(View.GONE);
    }

    protected void launchPasswordUpdateScreen() {
        startActivity(IntentFactory.createChangePasswordntent(this, null));
    }

    protected void launchEmailUpdateScreen() {
        Intent changeEmailIntent = IntentFactory.createChangeEmailIntent(this, null, null);
        // Request code 3 is matched in onActivityResult, which reads the newEmail extra from the
        // result.
        startActivityForResult(changeEmailIntent, 3);
    }

    /*
    * Adapter related
    * */
    /**
     * Adds an item at given position
     * @param item
     * @param position
     */
    protected void addItemAt(AccountItem item, int position) {
        mAdapter.addItem(item, position);
        profileUpdateHandler.removeCallbacks(profileUpdateRunnable);
        profileUpdateHandler.postDelayed(profileUpdateRunnable, 100);
    }

    /**
     * Adds an item at given position
     * @param position
     * @param item
     */
    protected void addItemAt(int position, AccountItem item) {
        addItemAt(item, position);
    }

    /**
     * Removes an item with given id
     *
     * @param id
     */
    protected void removeItemById(int id) {
        int position = mAdapter.getItemPositionById(id);
        if(position == -1){
            return;
        }
        mAdapter.removeItem(position);
    }

    /**
     * Adds an item to the end of the list
     *
     * @param item
     */
    protected void addItem(AccountItem item) {
        // adds to end if order not specified
        addItemAt(item, -1);
    }

    /**
     * Returns the item with given id
     * @param id
     */
    protected AccountItem getItemById(int id) {
        return mAdapter.getItemById(id);
    }

    /**
     * Returns null when the id is unknown or when the RecyclerView has no view holder bound at
     * that position, for example before layout.
     */
    protected RecyclerView.ViewHolder getViewHolderByItemId(int id) {
        RecyclerView navRecycler = account_recycler;
        if (navRecycler != null) {
            int position = mAdapter.getItemPositionById(id);

            if (position == -1) {
                return null;
            }

            return navRecycler.findViewHolderForAdapterPosition(position);
        }

        return null;
    }

    /**
     * Returns null when no view holder is bound at the position, such as before the first layout.
     */
    protected RecyclerView.ViewHolder getViewHolderByItemPosition(int position) {
        RecyclerView navRecycler = account_recycler;
        if(navRecycler != null) {
            return navRecycler.findViewHolderForAdapterPosition(position);
        }

        return null;
    }

    /*
   * Edit methods
   * */
    protected void editString(String title, int itemPosition) {
        // Opens the single-line editor with an empty prompt, no extra content and an empty
        // starting value.
        editString(title, "", "", "", itemPosition);
    }

    protected void editString(String title, String prefill, int itemPosition) {
        // The prefill becomes the editor's starting text; prompt and content stay empty.
        editString(title, "", "", prefill, itemPosition);
    }

    protected void editString(
            final String title,
            String prompt,
            String content,
            int itemPosition) {

        // Same as the full editString with an empty starting value.
        editString(title, prompt, content, "", itemPosition);
    }

    /**
     * Editable String
     * @param title
     * @param prompt
     * @param content
     * @param input old value
     * @param itemPosition
     */
    protected void editString(
            final String title,
            String prompt,
            String content,
            String input,
            int itemPosition) {

        // The item position is stored as the dialog tag and read back when the user saves, so the
        // save always targets whatever item sits at that position when the dialog closes.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(getString(R.string.account_dialog_set_title, title))
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(prompt, input,new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // The input is shown on the item as its subtext at once, then passed as a
                        // string to the item's listener, which performs the save; the item must be
                        // an AccountItemEditable or the cast fails.
                        if(dialog.getTag() instanceof Integer) {
                            int itemPosition = (Integer) dialog.getTag();
                            // on editing done

                            AccountItemEditable item = (AccountItemEditable) mAdapter.getItemByPosition(itemPosition);
                            try {
                                final SpannableString newSpannable = SpannableString.valueOf(input.toString());
                                item.setSubText(newSpannable);
                            }catch(Exception e){
                                Log.e("AccountActivity", Log.getStackTraceString(e));
                            }
                            if (item.getListener() != null) {
                                item.getListener().onEditSave(input.toString());
                            }
                        }
                    }
                })
                .positiveText(R.string.account_dialog_save)
                .negativeText(R.string.account_dialog_cancel)
                .tag(itemPosition);

        // Extra content text is only set when it is non-null and non-empty, so callers can pass an
        // empty string to omit it.
        if (content != null && !content.isEmpty()) {
            builder.content(content);
        }

        builder.show();
    }

    /**
     * Unlike editString, the entered text goes only to the item's listener; the item's subtext is
     * not changed here. The value argument fills the dialog title.
     */
    protected void editLongString(String value, int itemPosition) {
        MaterialDialog dialog = new MaterialDialog.Builder(AccountActivity.this)
                .title(getString(R.string.account_dialog_set_title, value))
                .inputType(InputType.TYPE_CLASS_TEXT)
                .customView(R.layout.cux_multiline_edittext, true)
                .positiveText(R.string.account_dialog_save)
                .negativeText(R.string.account_dialog_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        EditText customEditText = (EditText) dialog.getCustomView().findViewById(R.id.cux_dialog_multiline_edittext);
                        if(null!=customEditText && dialog.getTag() instanceof Integer) {

                            int itemPosition = (Integer) dialog.getTag();
                            AccountItemEditable item = (AccountItemEditable) mAdapter.getItemByPosition(itemPosition);

                            if (item.getListener() != null) {
                                item.getListener().onEditSave(customEditText.getText().toString());
                            }
                        }
                    }
                })
                .tag(itemPosition)
                .show();
        // The length limit comes from an integer resource and is applied to the same EditText the
        // save callback reads, after the dialog is shown.
        EditText customEditText = (EditText) dialog.getCustomView().findViewById(R.id.cux_dialog_multiline_edittext);
        customEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                AccountActivity.this.getResources().getInteger(R.integer.account_about_me_max_length))
        });
    }

    /**
     * "Editable" Date of Birth
     *
     * @param itemPosition
     */
    protected void editDate(int itemPosition) {

        final int position = itemPosition;
        // The picker opens on today's date, and month values from both DatePicker and Calendar are
        // zero-based, so they pass through unchanged.
        Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedyear, int selectedmonth, int selectedday) {
                AccountItemEditable item = (AccountItemEditable) mAdapter.getItemByPosition(position);
                if (null != item) {
                    Calendar newDate = Calendar.getInstance();
                    // Only year, month and day are set, so the saved Date keeps the current time
                    // of day from getInstance.
                    newDate.set(selectedyear, selectedmonth, selectedday);
                    if (item.getListener() != null) {
                          item.getListener().onEditSave(newDate.getTime());
                    }
                }
            }
        }, yy, mm, dd);

        // The latest selectable date is today minus 13 years, so the user must pick a date at
        // least 13 years in the past.
        calendar.add(Calendar.YEAR, -13);
        datePicker.getDatePicker().setMaxDate(calendar.getTime().getTime());

        datePicker.show();
    }

    /**
     * "Editable" Gender
     *
     * @param itemPosition
     */
    protected void editGender(int itemPosition) {
        final int position = itemPosition;

        // Starts with no option checked; onSelection returning true lets the radio choice stick
        // until the user saves or cancels.
        MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(AccountActivity.this)
                .title(R.string.account_dialog_gender)
                .items(R.array.genders)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        return true;
                    }
                })
                .positiveText(R.string.account_dialog_save)
                .negativeText(R.string.account_dialog_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AccountItemEditable item = (AccountItemEditable) mAdapter.getItemByPosition(position);
                        if (null != item) {
                            // -1 uncheck all
                            // 0 = male
                            // 1 = female
                            // 2  = others
                            Gender checkValue = null;
                            // Index 2 maps to Gender.human; any other index, including -1 when
                            // nothing was picked, leaves checkValue null, and that null is still
                            // passed to the listener.
                            switch (dialog.getSelectedIndex()) {
                                case 0:
                                    checkValue = Gender.male;
                                    break;
                                case 1:
                                    checkValue = Gender.female;
                                    break;
                                case 2:
                                    checkValue = Gender.human;
                                    break;
                            }

                            if (item.getListener() != null) {
                                item.getListener().onEditSave(checkValue);
                            }
                        }
                    }
                });
        materialDialogBuilder.show();
    }

    @Override
    public void verificationResent() {
        // The resend button leaves its progress state before the confirmation snackbar appears.
        resendEmail.reset();
        Snackbar.make(findViewById(android.R.id.content),
                R.string.cux_toast_text_sent_activity_verify_account,
                Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void verificationResendFailed(Exception e) {
        // Network failures show the no-network snackbar; the exact message User is already
        // verified. shows the verified notice only when the default language code contains en, and
        // every other case shows the generic error.
        resendEmail.reset();
        if (e instanceof IOException) {
            UiUtils.createNoNetworkSnackbarAndShow(AccountActivity.this, findViewById(android.R.id.content));
        } else if(e.getMessage()!=null && e.getMessage().equals("User is already verified.")){
            if(Locale.getDefault().getLanguage().toLowerCase().contains("en")) {
                Snackbar.make(findViewById(android.R.id.content),
                        R.string.email_has_bee_verified,
                        Snackbar.LENGTH_SHORT).show();
            }else {
                Snackbar.make(findViewById(android.R.id.content),
                        R.string.cux_toast_text_error_send_activity_verify_account,
                        Snackbar.LENGTH_SHORT).show();
            }
        } else {
            Snackbar.make(findViewById(android.R.id.content),
                    R.string.cux_toast_text_error_send_activity_verify_account,
                    Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public String emailToResend() {
        try {
            // Returns the login of the cached first primary email, or null when no user is logged
            // in.
            return CertAuthenticationModel.getInstance().getCachedLoggedInUserData().getFirstPrimaryEmail().Login;
        } catch (NotLoggedInException e) {
            Log.e("AccountActivity", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Receives the address from the change-email result before the next onResume forces a user
     * data refresh.
     */
    protected abstract void onEmailUpdated(String email);

    /**
     * Util async task that updates the account data and subsequently calls onUserDataLoaded to update ui
     */
    private class UpdateProfileAndUiTastk extends AsyncTask<String, String, Object> {
        @Override
        protected Object doInBackground(String... strings) {
            try {
                return CertAuthenticationModel.getInstance().getAndSaveLoggedInUserData();
            } catch (InvalidTokenException e) {
                Log.e("AccountActivity", Log.getStackTraceString(e));
                Log.e("exceptionCaught", "exception:" + e.getMessage());
                return e;
            } catch (IOException e) {
                Log.e("AccountActivity", Log.getStackTraceString(e));
                Log.e("exceptionCaught", "exception:" + e.getMessage());
                return e;
            } catch (CopException e) {
                Log.e("AccountActivity", Log.getStackTraceString(e));
                Log.e("exceptionCaught", "exception:" + e.getMessage());
                return e;
            }catch (Exception ex) {
                Log.e("AccountActivity", Log.getStackTraceString(ex));
                Log.e("exceptionCaught", "exception:" + ex.getMessage());
                return ex;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (null != o
                    && o instanceof UserDataV7) {
                // The refetched data replaces mUserDataV7 and redraws both the header and the
                // subclass list on the main thread.
                mUserDataV7 = (UserDataV7) o;
                updatAvatar(mUserDataV7);
                AccountActivity.this.onUserDataLoaded(mUserDataV7);

            } else if (o instanceof InvalidTokenException) {

            }

        }
    }

    /**
     * Created with the activity, so the handler runs its posts on the main thread; addItemAt
     * debounces through it and onPause cancels any pending redraw.
     */
    private Handler profileUpdateHandler = new Handler();
    /**
     * Redraws header and subclass views from cached data; when no user is logged in it only logs.
     */
    private Runnable profileUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                UserDataV7 userDataV7 = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
                updatAvatar(userDataV7);
                onUserDataLoaded(userDataV7);
            } catch (NotLoggedInException e) {
                Log.e("AccountActivity", Log.getStackTraceString(e));
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
        }
    };

    /**
     * Set on a successful crop and cleared by the next onResume, which then skips its usual
     * reload.
     */
    boolean fromProfileUpdate = false;
    /**
     * Bound to the main looper; the runnable below restarts the user data loader only while the
     * activity is neither destroyed nor finishing, and onDestroy removes any pending run.
     */
    private Handler delayGetUser = new Handler(Looper.getMainLooper());
    private Runnable deleyGetUserRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed() && !isFinishing()) {
                mLoaderManager.restartLoader(LOADER_USER_DATA, null,  AccountActivity.this);
            }
        }
    };
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending debounced redraw so it does not run while the screen is paused.
        profileUpdateHandler.removeCallbacks(profileUpdateRunnable);
        // The observer is removed here and added back on the next resume; unbindService throws if
        // the service is not bound, so its failure is silently ignored.
        if(requiresProfilePubsub()) {
            if(ProfilePubsubListener.getInstance() != null){
                ProfilePubsubListener.getInstance().removeProfileChangeObserver(this);
            }
            try {
                unbindService(mServiceConnection);
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Connecting to the service adds this screen as a profile-change observer and disconnecting
     * removes it; unlike the other callers these do not check getInstance for null.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ProfilePubsubListener.getInstance().addProfileChangeObserver(AccountActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            ProfilePubsubListener.getInstance().removeProfileChangeObserver(AccountActivity.this);
        }
    };

}
