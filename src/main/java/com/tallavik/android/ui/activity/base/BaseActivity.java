/*
 * Shared base for app screens: it forwards each lifecycle callback to the subclass's presenter,
 * applies a dark or light theme from configuration, and manages one reusable progress dialog whose
 * message, cancel flag and logging-in state are written to saved state. It also provides
 * navigation helpers that open the SSO, account-switch, start or landing screens, optionally
 * finishing the whole task afterwards. Logout flows run the certificate model's logout off the
 * main thread and then hand control to the subclass through onLoggedOut. Subclasses supply
 * getPresenter, which may return null because every call site checks for it.
 */
package com.tallavik.android.ui.activity.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.activity.base.StatefulBaseActivity;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.presenter.OOBEPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.profilenav.ProfileGuestActivity;
import com.tallavik.android.ui.activity.profilenav.ProfileNavActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.view.View;

public abstract class BaseActivity extends StatefulBaseActivity implements View {
    private static final String TAG = "BaseActivity";
    private static boolean firstLaunch = true;
    /**
     * Shared by every instance because it is static; onSaveInstanceState writes it under
     * "STATE_KEY_LANDING" whenever it is non-null.
     */
    public static Intent landingPage;
    private AccountManager mAccountManager;
    private boolean mActivityRequiresLogin;
    private SynapseAuthenticationModel mAuthModel;
    private CertAuthenticationModel mCertAuthenticationModel;
    protected ProgressDialog mProgressDialog;
    private boolean mProgressDialogCancelable;
    /**
     * Resource ids of the dialog's message and title; -1 marks "none", set by hideProgress and
     * used as the restore default.
     */
    private int mProgressDialogDescription;
    private int mProgressDialogTitle;
    /**
     * Restored from saved state in onRestoreInstanceState; the shown code never reads it
     * afterwards.
     */
    private boolean mShowingProgressDialog;
    protected AppCompatTextView save;
    protected MenuItem saveMenuItem;
    private boolean mLoggingIn = false;
    private boolean fromSSOSwitch = false;

    /**
     * May return null for screens without a presenter; every lifecycle forwarder below checks for
     * null before calling it.
     */
    protected abstract Presenter getPresenter();

    /**
     * Called by baseLogout immediately after the background logout is started, so it can run
     * before that logout finishes.
     */
    protected abstract void onLoggedOut();

    protected void onAccountAdded(Account account) {
    }

    @Override
    public OOBEPresenter[] getPresenters() {
        return new OOBEPresenter[0];
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPresenter() != null) {
            getPresenter().onPause();
        }
        // The dialog is dismissed but the field is kept, so the next showProgress sees a
        // non-showing dialog and rebuilds it.
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getPresenter() != null) {
            getPresenter().onCreate();
        }
        // The configuration flag picks one of the two app styles on every creation, so the theme
        // follows the current setting.
        if (ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_IS_DARK_THEME")) {
            setTheme(R.style.cux_AppTheme_dark);
        } else {
            setTheme(R.style.cux_AppTheme_light);
        }
        if (getIntent() != null) {
            // Defaults to false when the extra is absent.
            this.fromSSOSwitch = getIntent().getBooleanExtra("fromSSOSwitch", false);
        }
        this.mCertAuthenticationModel = CertAuthenticationModel.getInstance();
        this.mAccountManager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        this.mAuthModel = ModelCache.getInstance(this).getAuthenticationModel();
        // Every screen starts as requiring login; a subclass opts out by calling
        // setLoginRequired(false) after this super call.
        setLoginRequired(true);
    }

    @Override
    protected void onStart() {
        // The toolbar is set up before super.onStart and the presenter's onStart, so the action
        // bar already exists when they run.
        initToolbar();
        super.onStart();
        if (getPresenter() != null) {
            getPresenter().onStart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
    }

    protected void initToolbar() {
        // Profile navigation screens skip toolbar setup entirely, so they get no up arrow from
        // here.
        if ((this instanceof ProfileNavActivity) || (this instanceof ProfileGuestActivity)) {
            return;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A toolbar is attached only when no action bar exists yet, so repeated calls from onStart
        // or showBackButton do not replace it.
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Missing keys fall back to not logging in, no dialog, title and message -1, and
        // cancelable true.
        if (savedInstanceState != null) {
            setLoggingIn(savedInstanceState.getBoolean("stateLoggingIn", false));
            this.mShowingProgressDialog = savedInstanceState.getBoolean("stateShowingProgressDialog", false);
            this.mProgressDialogTitle = savedInstanceState.getInt("stateProgressDialogTitle", -1);
            this.mProgressDialogDescription = savedInstanceState.getInt("stateProgressDialogDesc", -1);
            this.mProgressDialogCancelable = savedInstanceState.getBoolean("stateProgressDialogCancelable", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; only the home (up) item is consumed, and it behaves
        // like the back button.
        super.onOptionsItemSelected(item);
        int menuId = item.getItemId();
        if (menuId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getPresenter() != null) {
            getPresenter().onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getPresenter() != null) {
            getPresenter().onStop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // "Showing" is saved as whether a dialog object exists, not isShowing, so a dialog
        // dismissed in onPause but not cleared still counts.
        boolean showingProgressDialog = this.mProgressDialog != null;
        outState.putBoolean("stateLoggingIn", this.mLoggingIn);
        outState.putBoolean("stateShowingProgressDialog", showingProgressDialog);
        // Dialog details are written only alongside a dialog; without one, restore uses the -1, -1
        // and true defaults.
        if (showingProgressDialog) {
            outState.putInt("stateProgressDialogTitle", this.mProgressDialogTitle);
            outState.putInt("stateProgressDialogDesc", this.mProgressDialogDescription);
            outState.putBoolean("stateProgressDialogCancelable", this.mProgressDialogCancelable);
        }
        if (landingPage != null) {
            outState.putParcelable("STATE_KEY_LANDING", landingPage);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public synchronized void showProgress(int titleId, int messageId, boolean showCancel) {
        // A title id of zero or below, such as the cleared value -1, shows nothing; the title id
        // is only compared and never displayed.
        if (titleId <= 0) {
            return;
        }
        if (this.mProgressDialog != null) {
            // An existing dialog is kept only while it is visible with the same title and message
            // ids; for example, a new message id dismisses it and a new one is built below.
            if (!this.mProgressDialog.isShowing() || titleId != this.mProgressDialogTitle || messageId != this.mProgressDialogDescription) {
                this.mProgressDialog.dismiss();
                this.mProgressDialog = null;
            }
        }
        this.mProgressDialogTitle = titleId;
        this.mProgressDialogDescription = messageId;
        this.mProgressDialogCancelable = showCancel;
        if (this.mProgressDialog == null) {
            this.mProgressDialog = new ProgressDialog(this);
            this.mProgressDialog.setIndeterminate(true);
            String text = "";
            // An unresolvable id such as -1 or 0 throws here, which is logged, and the dialog then
            // shows an empty message.
            try {
                text = getString(this.mProgressDialogDescription);
            } catch (Exception e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
            SpannableString s = new SpannableString(text);
            // The whole message is enlarged to 1.3 times the normal text size.
            s.setSpan(new RelativeSizeSpan(1.3f), 0, s.length(), 0);
            this.mProgressDialog.setMessage(s);
            // Cancelling, only possible when the dialog is cancelable, is treated as a back press
            // on the activity.
            this.mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    BaseActivity.this.onBackPressed();
                }
            });
        }
        // The cancel flag is applied to reused and new dialogs alike, so a repeat call with the
        // same ids can change only this.
        this.mProgressDialog.setCancelable(this.mProgressDialogCancelable);
        this.mProgressDialog.show();
    }

    @Override
    public synchronized void hideProgress() {
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }
        // The reference is always cleared, even when the dialog was already hidden, so the next
        // showProgress builds a fresh dialog.
        this.mProgressDialog = null;
        this.mProgressDialogTitle = -1;
        this.mProgressDialogDescription = -1;
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Synchronized together with setLoggingIn so the flag is read and written under the activity's
     * lock.
     */
    public synchronized boolean isLoggingIn() {
        return this.mLoggingIn;
    }

    public synchronized void setLoggingIn(boolean loggingIn) {
        this.mLoggingIn = loggingIn;
    }

    protected boolean isHighendPhone() {
        // True on API level 23 (Marshmallow) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Either the menu item or the toolbar text view may be absent; only the ones that exist are
     * toggled.
     */
    protected void setMenuEnableState(boolean enabled) {
        if (this.saveMenuItem != null) {
            this.saveMenuItem.setEnabled(enabled);
        }
        if (this.save != null) {
            this.save.setEnabled(enabled);
        }
    }

    protected void showBackButton() {
        initToolbar();
    }

    protected void onAccountRemoved(Account account) {
        // The stored account name defaults to empty, which means no cached account, and then
        // nothing happens.
        SharedPreferences sp = getSharedPreferences("com.tallavik.cux.sharedprefs", 0);
        String currentCachedAccount = sp.getString("com.tallavik.mobilekit.account.last_name", "");
        if (!currentCachedAccount.isEmpty()) {
            // With a cached name, a null account always logs out; a named one logs out only on an
            // exact match, e.g. cached "a" and removed "b" keeps the session.
            if (account != null) {
                if (currentCachedAccount.equals(account.name)) {
                    baseLogout();
                    return;
                }
                return;
            }
            baseLogout();
        }
    }

    protected void setLoginRequired(boolean mActivityRequiresLogin) {
        this.mActivityRequiresLogin = mActivityRequiresLogin;
    }

    protected boolean doesActivityRequireLogin() {
        return this.mActivityRequiresLogin;
    }

    protected void baseGotoSsoScreen() {
        startActivity(IntentFactory.CreateSSOStartIntent(this));
        // When the flag is set, finishAffinity closes this activity and those below it in the same
        // affinity; if that throws, only this one is finished.
        if (ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_CLEAR_TASK")) {
            try {
                finishAffinity();
            } catch (Exception e) {
                finish();
            }
        }
    }

    protected void baseGotoMultipleAccountSwitch() {
        // The landing intent may be null when the configuration lacks it or it fails to parse; it
        // is passed on as is.
        Intent landingPageIntent = baseExtractLanding();
        startActivity(IntentFactory.createSwitchScreen(this, landingPageIntent));
        if (ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_CLEAR_TASK")) {
            try {
                finishAffinity();
            } catch (Exception e) {
                finish();
            }
        }
    }

    protected void baseGotoLanding() {
        Intent landing = baseExtractLanding();
        // The result is set even when no landing intent exists; in that case nothing is started,
        // and this method never finishes the activity.
        setResult(-1);
        if (landing != null) {
            landing.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(landing);
        }
    }

    protected Intent baseExtractLanding() {
        Intent landing = null;
        // The landing screen is stored in configuration as an intent URI string; a missing or
        // unparsable value is logged and yields null.
        try {
            landing = Intent.parseUri(ConfigurationHelper.getInstance(this).getString("KEY_LANDING_INTENT"), Intent.URI_ALLOW_UNSAFE);
        } catch (Exception e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        return landing;
    }

    protected void askToLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RazerDialog);
        builder.setCancelable(true).setMessage(R.string.cux_dialog_logout_message).setNegativeButton(R.string.cux_dialog_logout_label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.cux_v6_remove_accounts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logout runs on a plain background thread, and the navigation below does not wait
                // for it.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        CertAuthenticationModel.getInstance().logout();
                    }
                }.start();
                Intent landingPage2 = IntentFactory.getLandingPageIntent(BaseActivity.this);
                if (landingPage2 != null) {
                    landingPage2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                // Removing accounts leads to the start screen, and this activity then finishes.
                BaseActivity.this.startActivity(IntentFactory.createStartIntent(BaseActivity.this));
                BaseActivity.this.finish();
            }
        });
        // The third button appears only when multiple accounts are supported; it marks every
        // account inactive on the main thread and opens the switch screen with a new-task,
        // clear-task landing intent.
        if (ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_SUPPORT_MULTIPLE_ACCOUNT")) {
            builder.setNeutralButton(R.string.cux_v6_logout_from_app, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ModelCache.getInstance(BaseActivity.this).getAuthenticationModel().setAllAccountsToInactive();
                    Intent landingPage2 = IntentFactory.getLandingPageIntent(BaseActivity.this);
                    if (landingPage2 != null) {
                        landingPage2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    BaseActivity.this.startActivity(IntentFactory.createSwitchScreen(BaseActivity.this, landingPage2));
                    BaseActivity.this.finish();
                }
            });
        }
        builder.create();
        builder.show();
    }

    protected void snackBar(String str) {
        // Shows the text briefly, anchored to the window's content view.
        Snackbar.make(findViewById(16908290), str, -1).show();
    }

    protected void snackBar(int stringResourceId) {
        // Resolves the string resource, then reuses the text overload.
        snackBar(getString(stringResourceId));
    }

    protected void baseGotoStartScreen() {
        Intent intent = IntentFactory.createStartIntent(this);
        startActivity(intent);
        if (ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_CLEAR_TASK")) {
            try {
                finishAffinity();
            } catch (Exception e) {
                finish();
            }
        }
    }

    private void baseLogout() {
        // The logout runs on the shared thread pool and its Boolean result is ignored.
        new AsyncTask<String, String, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                return CertAuthenticationModel.getInstance().logout();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        onLoggedOut();
    }

    /**
     * Empty hook; subclasses override it to react to an SSO login.
     */
    protected void onSSOLogin(Account account) {
    }
}
