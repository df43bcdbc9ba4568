/*
 * Presents the SSO account-switch screen. startSSO reads the device's own account from the shared
 * authentication model; if there is one, it runs the legacy loader through the Activity's
 * LoaderManager, and otherwise it opens the start screen. An Exception from that loader, or a
 * logout notice, starts the start Activity and finishes the current one. Loader id 1339 links
 * onCreateLoader to onLoadFinished.
 */
package com.tallavik.android.ui.presenter;

import android.accounts.Account;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import com.tallavik.android.auth.certificate.Legacy2_4Loader;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.view.SSOSwitchView;

public class SelectionSSoPresenter extends Presenter<SSOSwitchView> implements LoaderManager.LoaderCallbacks<Object>
{
    private static final String TAG = SelectionSSoPresenter.class.getSimpleName();

    private BaseActivity mActivity;
    private LoaderManager mLoaderManager;
    private SynapseAuthenticationModel mAuthModel;
    long startTime;

    public SelectionSSoPresenter(BaseActivity activity, SSOSwitchView switchSSoView)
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
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        // Any id other than 1339 gets no loader.
        Loader loader = null;

        switch (id)
        {
            // legacy loader
            case 1339:
                loader = new Legacy2_4Loader(mContext);
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data)
    {
        if (loader.getId() == 1339)
        {
            // A null result, or any result that is not an Exception, leaves the user on this
            // screen. Only an Exception triggers navigation.
            if (data != null)
            {
                if (data instanceof Exception) {
                    goToStartActivity();
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader)
    {
    }


    public void startSSO()
    {
        Account account = mAuthModel.getOwnAccount();
        // The permission flag is set with whatever getOwnAccount returned, before the null check
        // and so also for null.
        mAuthModel.setAccountIsPermittedToUseApp(account);
        if (account != null)
        {
            // restartLoader drops any earlier load under id 1339, so each call starts a new legacy
            // load.
            mLoaderManager.restartLoader(1339, null, this);
        }
        else
        {
            goToStartActivity();
        }
    }

    public void onLoggedOut()
    {
        goToStartActivity();
    }

    private void goToStartActivity()
    {
        // Starts the start screen first, then calls finishActivity from the base Presenter.
        mContext.startActivity(IntentFactory.createStartIntent(mContext));
        finishActivity();
    }

    public void startNextActivity() {
    }
}
