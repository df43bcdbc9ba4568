/*
 * Decides where the splash screen leads, using local certificate state from the
 * CertAuthenticationModel singleton and flags from ConfigurationHelper. onCreate either navigates
 * at once (to the selection, SSO, start or landing screen) or starts a loader. The loader results
 * arrive in onLoadFinished, which chains the certificate-renewal load into the old-token load and
 * then chooses between the landing and start screens. Loader ids link onCreateLoader to
 * onLoadFinished. onCreate must run before toLanding, because it creates the delay handler and
 * records startTime.
 */
package com.tallavik.android.ui.presenter;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.CheckCertificateIfNeedRenewingLoader;
import com.tallavik.android.auth.certificate.GeneratOldTokens;
import com.tallavik.android.auth.certificate.GenerateAnonCertificateLoader;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.content_provider.RazerContentTokenProvider;
import com.tallavik.android.ui.view.SplashView;

public class SplashPresenter extends Presenter<SplashView> implements LoaderManager.LoaderCallbacks<Object>
{
    private static final String TAG = SplashPresenter.class.getSimpleName();

    private BaseActivity mActivity;
    private LoaderManager mLoaderManager;
    private SynapseAuthenticationModel mAuthModel;
    long startTime;
    private Handler uiHandler;
    /**
     * Created in onCreate with the calling thread's Looper. toLanding posts the delayed navigation
     * to it.
     */
    private Handler postDelayedHandler;

    public SplashPresenter(BaseActivity activity, SplashView switchSSoView)
    {
        super(activity, switchSSoView);
        mActivity = activity;
        mLoaderManager = activity.getLoaderManager();
        mAuthModel = ModelCache.getInstance(activity).getAuthenticationModel();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        uiHandler = new Handler();
        startTime = System.currentTimeMillis();

        postDelayedHandler = new Handler();
        // loading local settings
        boolean needToGoSelection = CertAuthenticationModel.getInstance().isLoggedInAndNoActiveAuthCert();
        boolean appAllow = CertAuthenticationModel.getInstance().isAppAllowedToUseThisApp();
        boolean activeCert = CertAuthenticationModel.getInstance().hasActiveAuthenticatedCert();

        // An authenticated certificate that is not active takes priority over every later check
        // and sends the user to selection.
        if (CertAuthenticationModel.getInstance().hasAuthenticatedCertNoActive())
        {
            // gotoSelectScreen
            mView.gotoSelectionScreen();
            return;
        }

        // The splash flow runs when no selection is needed and either the app is allowed or there
        // is no active certificate; otherwise the SSO screen opens. Example: needToGoSelection
        // false, appAllow false and activeCert true gives the SSO screen.
        if (!needToGoSelection && (appAllow || !activeCert))
        {
            boolean hasAnon = CertAuthenticationModel.getInstance().hasAnon();
            //SHOW Splash *********************************************
            if (!activeCert && !hasAnon)
            {
                // hasAnon is queried again here instead of reusing the local value, so
                // goToStartActivity runs only if this second call returns true.
                if (CertAuthenticationModel.getInstance().hasAnon())
                {
                    goToStartActivity();
                    return;
                }
                // local certs
                else if (CertAuthenticationModel.getInstance().hasAuthenticatedCert())
                {
                    // -> shows ssoSwitch
                    gotoSelection();
                    return;
                }
                else // has no anon or auth-cert
                {
                    // -> go to StartUp-Account creation
                    mLoaderManager.restartLoader(1340, null, this);
                    return;
                }
            }
            else
            {
                // With an active certificate the renewal check runs, and its completion chains
                // into the old-token load in onLoadFinished.
                if (activeCert)
                {
                    // check for updates to certs
                    mLoaderManager.restartLoader(1341, null, this);
                    return;
                }
                else
                {
                    if (hasAnon)
                    {
                        // A guest goes straight in only when both flags are true. Otherwise the
                        // guest goes through the same renewal check as an authenticated user.
                        if (ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_HAS_SKIP")
                            && ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_GO_IN_DIRECTLY_WHEN_GUEST"))
                        {
                            // A pending auth on the content token provider sends the guest to the
                            // start screen instead of landing.
                            if (RazerContentTokenProvider.getProviderInstance() != null && RazerContentTokenProvider.getProviderInstance().pendingAuth)
                            {
                                mView.gotoStartScreen();
                                return;
                            }
                            else
                            {
                                mView.gotoLanding();
                                return;
                            }
                        }
                        else
                        {
                            mLoaderManager.restartLoader(1341, null, this);
                            return;
                        }
                    }
                }
            }
        }
        else
        {
            //SHOW SSO SCREEN *********************************************
            // -> show SSO
            mView.gotoSSoScreen();
            return;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        // Ids other than 1338, 1340 and 1341 get no loader.
        Loader loader = null;

        switch (id)
        {
            // generate anonymous certificate
            case 1340:
                loader = new GenerateAnonCertificateLoader(mContext);
                break;
            // check if certificate needs renewing
            case 1341:
                loader = new CheckCertificateIfNeedRenewingLoader(mContext);
                break;
            // generate old tokens
            case 1338:
                loader = new GeneratOldTokens(mContext);
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data)
    {
        switch (loader.getId())
        {
            // After the anonymous-certificate load, the guest-skip flags decide the route. With
            // both flags set, an Exception goes to serverError and every other result, Boolean or
            // not, goes to landing. Without them, the start screen opens whatever the result.
            case 1340:
                // check settings to see if guest skip has been toggled
                if (ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_HAS_SKIP")
                    && ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_GO_IN_DIRECTLY_WHEN_GUEST"))
                {
                    if (data instanceof Boolean)
                    {
                        mView.gotoLanding();
                    }
                    else if (data instanceof Exception)
                    {
                        mView.serverError((Exception) data);
                    }
                    else
                    {
                        mView.gotoLanding();
                    }
                    return;
                }
                else
                    {
                    // else goto start screen
                    //SHOW Splash - Register *********************************************
                    mView.gotoStartScreen();
                    return;
                }
            case 1341:
                   // The renewal result itself is ignored and id 1338 is always started next, so
                   // the two loads run one after the other.
                   mLoaderManager.restartLoader(1338, null, this); // onLoadFinished will handle next step
                   break;
            case 1338:
             {
                // An UnauthorizedException result sends the user to the start screen whatever the
                // certificate state.
                if (data != null && data instanceof UnauthorizedException)
                {
                    //SHOW Splash - Register *********************************************
                    mView.gotoStartScreen();
                    return;
                }
                else
                {
                    // Any other result leads to the certificate state being read again after both
                    // loads. Only a still-active authenticated certificate reaches landing,
                    // through the minimum-splash delay.
                    if (CertAuthenticationModel.getInstance().hasActiveAuthenticatedCert())
                    {
                        //SHOW Splash - Main
                        toLanding();
                        return;
                    }
                    else
                    {

                        // show register screen
                        //SHOW Splash - Register *********************************************
                        mView.gotoStartScreen();
                        return;
                    }
                }
            }
        }
    }

    /**
     * restartLoader drops any earlier run under id 1340, so the anonymous-certificate generation
     * starts again from the beginning.
     */
    public void retryGenerateAnonCert()
    {
        mLoaderManager.restartLoader(1340, null, this);
    }

    @Override
    public void onLoaderReset(Loader loader)
    {
    }

    public void onLoggedOut()
    {
        goToStartActivity();
    }

    private void toLanding()
    {

        // delay time to display splash for a period
        long elapedTime = System.currentTimeMillis() - startTime;
        long delayTime = ConfigurationHelper.getInstance(mContext).getLong("KEY_LONG_MINIMUM_SPLASH_TIME");
        if (delayTime > 0 && elapedTime < delayTime)
        {
            postDelayedHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mView.gotoLanding();
                }
            }, delayTime-elapedTime);
        }
        else
            mView.gotoLanding();
    }

    private void gotoSelection()
    {
        mView.gotoSelectionScreen();
    }

    /**
     * Unlike the method of the same name in SelectionSSoPresenter, this only asks the view to
     * navigate and finishes nothing itself.
     */
    private void goToStartActivity()
    {
        mView.gotoStartScreen();
    }

    public void startNextActivity() {
    }
}
