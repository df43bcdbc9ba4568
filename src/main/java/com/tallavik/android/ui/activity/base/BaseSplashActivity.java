/*
 * Splash base activity that hands navigation to a SplashPresenter. Each resume asks the presenter
 * to start the next activity, unless onLoggedOut was called during super.onResume. In that case
 * the presenter's logout handling runs instead.
 */
package com.tallavik.android.ui.activity.base;

import android.os.Bundle;

import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.presenter.SplashPresenter;
import com.tallavik.android.ui.view.SplashView;

public abstract class BaseSplashActivity extends BaseActivity implements SplashView {
    private boolean mDidLaunchLoginAlready;
    private SplashPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so getPresenter already returns it while the base onCreate
        // runs.
        this.mPresenter = new SplashPresenter(this, this);
        super.onCreate(savedInstanceState);
        setLoggingIn(true);
    }

    @Override
    protected void onResume() {
        // Reset before super.onResume so only a logout during this resume can skip
        // startNextActivity.
        this.mDidLaunchLoginAlready = false;
        super.onResume();
        if (!this.mDidLaunchLoginAlready) {
            this.mPresenter.startNextActivity();
        }
    }

    @Override
    protected Presenter getPresenter() {
        return this.mPresenter;
    }

    @Override
    protected void onLoggedOut() {
        this.mPresenter.onLoggedOut();
        // Makes the check in onResume skip starting the next activity.
        this.mDidLaunchLoginAlready = true;
    }
}
