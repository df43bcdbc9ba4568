/*
 * Presenter that drives the legacy token loader for a LegacyConverterView through the activity's
 * LoaderManager, using loader id 1000 for both creation and restarts.
 */
package com.tallavik.android.ui.certificate;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.Legacy2_4Loader;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.view.certificate.LegacyConverterView;

public class SSOCertPresenter extends Presenter<LegacyConverterView> implements LoaderManager.LoaderCallbacks<Object> {
    private LoaderManager mLoaderManager;
    private SynapseAuthenticationModel mSynapseAuthenticationModel;

    public SSOCertPresenter(BaseActivity context, LegacyConverterView view) {
        super(context, view);
        // Taken from the activity passed in, so the loader is tied to that activity's
        // LoaderManager.
        mLoaderManager = context.getLoaderManager();
        mSynapseAuthenticationModel = ModelCache.getInstance(mContext).getAuthenticationModel();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // initLoader reuses an existing loader with id 1000 if one is already registered instead
        // of creating a new one.
        mLoaderManager.initLoader(1000, null, this);
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 1000:
                // Any id other than 1000 gets null, so this presenter serves only that one loader.
                return new Legacy2_4Loader(mContext);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        switch (loader.getId()) {
            case 1000:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {

    }

    public void start(boolean forced) {
        // The loader is restarted only when the certificate model reports a logged-in user with no
        // active auth certificate; otherwise the call does nothing.
        if (CertAuthenticationModel.getInstance().isLoggedInAndNoActiveAuthCert()) {
            mLoaderManager.restartLoader(1000, null, this);
        }
    }

}
