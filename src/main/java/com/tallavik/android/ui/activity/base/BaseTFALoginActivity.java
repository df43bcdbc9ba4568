/*
 * Base for login screens driven by the certificate login presenter: it reports login start and
 * failures through the shared progress dialog and snackbars. A successful login first defers to a
 * pending content-provider authorization, then to a consent screen shown once, and then finishes
 * by returning the upgraded account to the caller, returning to the linking caller, or opening the
 * landing screen. Two-factor challenges open the authenticator screen for a result, and its
 * success re-enters the same completion path through onActivityResult. The time of the last code
 * request drives the wait message shown when the resend limit is reached.
 */
package com.tallavik.android.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.CertLoginPresenter;
import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.auth.presenter.OOBEPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiLoginView;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.models.RequireTFA;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.ContactPermissionGDPR;
import com.tallavik.android.ui.activity.CuxV2ActivityLinkAccount;
import com.tallavik.android.ui.activity.CuxV2ActivityTFAInput;
import com.tallavik.android.ui.activity.PasswordMeterActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.content_provider.RazerContentTokenProvider;
import com.tallavik.android.ui.utils.UiUtils;

import java.io.IOException;

public abstract class BaseTFALoginActivity extends PasswordMeterActivity implements OOBEiLoginView {
    /**
     * Of these request codes, only the consent one (100), SSI conflict (64) and two-factor (36)
     * are handled in onActivityResult.
     */
    protected static final int REQUEST_CODE_CONTACT_PERMISSION_SIGNIN = 100;
    protected static final int REQUEST_CODE_SSI_CONFLICT = 64;
    protected static final int REQUEST_CODE_TAC_SIGNIN = 88;
    protected static final int REQUEST_CODE_TAC_SIGNUP = 75;
    protected static final int REQUEST_CODE_TAC_SSI = 98;
    public static int REQUEST_CODE_TFA = 36;
    protected String mLinkKey;
    protected CertLoginPresenter mLoginPresenter;
    /**
     * True only between onResume and onPause; it decides whether the no-network snackbar is shown.
     */
    boolean onForeground = false;
    /**
     * Milliseconds timestamp of the last type-0 two-factor challenge, the start of a one-minute
     * resend wait; 0 means none yet.
     */
    long lastTFASuccess = 0;
    /**
     * When set from the "upgrade" extra, a successful login returns the account's uuid and token
     * to the caller instead of navigating.
     */
    protected boolean anonUpgrade = false;

    @Override
    public String getTosConsentToken() {
        // No terms tokens are supplied; handleTosAutomatically returning true leaves terms
        // handling to the presenter.
        return null;
    }

    @Override
    public String getTosReadToken() {
        return null;
    }

    @Override
    public boolean handleTosAutomatically() {
        return true;
    }

    @Override
    public void onShowTos(String tos) {
    }

    @Override
    public void onTosDecline() {
    }

    @Override
    public OOBEPresenter[] getPresenters() {
        // Exposes the login presenter in place of the empty array from BaseActivity.
        return new OOBEPresenter[]{this.mLoginPresenter};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so getPresenters already returns a non-null presenter
        // while the superclass sets up.
        this.mLoginPresenter = new CertLoginPresenter(this, this);
        super.onCreate(savedInstanceState);
        this.anonUpgrade = getIntent().getBooleanExtra("upgrade", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.onForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.onForeground = true;
    }

    @Override
    public void onNoNetwork() {
        // The snackbar is skipped in the background, but the progress dialog is hidden in either
        // case.
        if (this.onForeground) {
            View rootView = findViewById(16908290);
            UiUtils.createNoNetworkSnackbarAndShow(this, rootView);
        }
        hideProgress();
    }

    protected boolean hasPendingContentProvider() {
        // When the content provider is waiting for authorization, its page is opened and this
        // screen finishes; a true result tells the caller to stop.
        if (RazerContentTokenProvider.getProviderInstance() != null && RazerContentTokenProvider.getProviderInstance().pendingAuth) {
            RazerContentTokenProvider.getProviderInstance().gotoAuthorizePage();
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onLoginSuccess() {
        hideProgress();
        if (hasPendingContentProvider()) {
            return;
        }
        // Null means the consent screen has never been shown; the screen is launched, and its
        // result, whatever the code, resumes the flow in onActivityResult.
        Boolean gdpr = MarketingItem.hasBeenShownMarketingConsentCache(this);
        if (gdpr == null) {
            Intent intent = new Intent(this, ContactPermissionGDPR.class);
            startActivityForResult(intent, REQUEST_CODE_CONTACT_PERMISSION_SIGNIN);
            return;
        }
        checkAndReturnIfUpgrade();
    }

    @Override
    public void onLoginFailureInvalidCredentials() {
        hideProgress();
        snackBar(R.string.cux_auth_error_msg);
    }

    @Override
    public void onLoginFailureTemporarilyBanned() {
        hideProgress();
        snackBar(R.string.cux_v3_temp_banned_for_consecutive_login_attemps);
    }

    @Override
    public void onLoginFailedGeneral(String serverError) {
        hideProgress();
        snackBar(serverError);
    }

    @Override
    public void onLoginStart() {
        showProgress(R.string.cux_generic_label_please_wait, R.string.cux_login_loggin_in, false);
    }

    protected void gotoCreateRazerId() {
        Intent landingPage = IntentFactory.getLandingPageIntent(this);
        if (landingPage == null) {
            String landingIntentString = ConfigurationHelper.getInstance(this).getString("KEY_LANDING_INTENT");
            if (landingIntentString != null) {
                try {
                    landingPage = Intent.parseUri(landingIntentString, Intent.URI_ALLOW_UNSAFE);
                } catch (Exception e) {
                    Log.e("BaseTFALoginActivity", Log.getStackTraceString(e));
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                }
            }
        }
        startActivity(IntentFactory.CreateRazerIdIntent(this, landingPage));
        finish();
    }

    private void checkAndReturnIfUpgrade() {
        // The uuid is always returned; if fetching the token throws, the error is logged and the
        // result goes back without the "jwt" extra.
        if (this.anonUpgrade) {
            Intent result = new Intent();
            CertAuthenticationModel mCertAuth = CertAuthenticationModel.getInstance();
            String uuid = mCertAuth.getLoggedInUUid();
            Log.e("upgradeSuccess", "uuid:" + uuid);
            result.putExtra("uuid", uuid);
            try {
                result.putExtra("jwt", mCertAuth.getLoggedInJWTToken());
            } catch (IOException e) {
                Log.e("BaseTFALoginActivity", Log.getStackTraceString(e));
                e.printStackTrace();
            } catch (UsageException e) {
                Log.e("BaseTFALoginActivity", Log.getStackTraceString(e));
                e.printStackTrace();
            } catch (UnauthorizedException e) {
                Log.e("BaseTFALoginActivity", Log.getStackTraceString(e));
                e.printStackTrace();
            } catch (WSException e) {
                Log.e("BaseTFALoginActivity", Log.getStackTraceString(e));
                e.printStackTrace();
            }
            setResult(-1, result);
            finish();
        } else if (this instanceof CuxV2ActivityLinkAccount) {
            setResult(-1);
            finish();
        } else {
            baseGotoLanding();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two-factor and SSI conflict results continue only on success, while the consent screen
        // continues regardless of how it closed.
        if (requestCode == REQUEST_CODE_TFA && resultCode == RESULT_OK) {
            checkAndReturnIfUpgrade();
        } else if (requestCode == REQUEST_CODE_CONTACT_PERMISSION_SIGNIN) {
            checkAndReturnIfUpgrade();
        } else if (requestCode == REQUEST_CODE_SSI_CONFLICT && resultCode == RESULT_OK) {
            checkAndReturnIfUpgrade();
        }
    }

    @Override
    public void onTFARequired(Requires2FaException e) {
        hideProgress();
        RequireTFA tfa = new RequireTFA(e);
        // Only a type-0 challenge restarts the resend timer used by onTFALImitReached.
        if (tfa.getType() == 0) {
            this.lastTFASuccess = System.currentTimeMillis();
        }
        Intent intent = CuxV2ActivityTFAInput.createAuthenticatorUi(this, tfa, this.mLinkKey, e);
        // When no authenticator screen matches, nothing is launched and the progress dialog stays
        // hidden.
        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE_TFA);
        }
    }

    @Override
    public void onTFALImitReached() {
        hideProgress();
        // Remaining wait is the rest of one minute since the last challenge: 20,000 ms elapsed
        // gives 40 seconds and the plural message; 59,500 ms truncates to 0, so no message; with
        // no challenge recorded the delta is huge and nothing is shown.
        long delta = System.currentTimeMillis() - this.lastTFASuccess;
        long minuteInMills = 60000;
        int seconds = (int) ((minuteInMills - delta) / 1000);
        if (seconds > 0) {
            if (seconds == 1) {
                snackBar(getString(R.string.cux_you_may_request_a_new_code_after_singular, "" + seconds));
            } else {
                snackBar(getString(R.string.cux_you_may_request_a_new_code_after_plural, "" + seconds));
            }
        }
    }
}
