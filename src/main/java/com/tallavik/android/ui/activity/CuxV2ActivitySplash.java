/*
 * Entry screen that shows SplashFragment and then leaves for whichever route is chosen: landing,
 * account selection, SSO or start screen. Each goto method runs the base class navigation and then
 * finishes, so Back never returns to the splash. Server and network errors stay on this screen as
 * snackbars, and the landing intent is taken from the base class.
 */
package com.tallavik.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseSplashActivity;
import com.tallavik.android.ui.fragment.SplashFragment;
import com.tallavik.android.ui.utils.UiUtils;

/**
 * The splash (IntentFactory.createAuth): SplashPresenter routes on to sign-in, the account switch or the
 * app's landing page.
 */
public class CuxV2ActivitySplash extends BaseSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_container);
        // Only on first creation; after recreation the fragment manager restores the existing
        // SplashFragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SplashFragment()).commit();
        }
    }

    @Override
    public void gotoLanding() {
        baseGotoLanding();
        // Finishing after navigating removes the splash from the back stack; the three goto
        // methods below follow the same order.
        finish();
    }

    @Override
    public void gotoSelectionScreen() {
        baseGotoMultipleAccountSwitch();
        finish();
    }

    @Override
    public void gotoSSoScreen() {
        baseGotoSsoScreen();
        finish();
    }

    @Override
    public void gotoStartScreen() {
        baseGotoStartScreen();
        finish();
    }

    @Override
    public void serverError(Exception ex) {
        // An exception without a message falls back to the generic error text.
        snackBar(ex.getMessage() == null ? getString(R.string.cux_v5_something_went_wrong) : ex.getMessage());
    }

    @Override
    public void noNetwork() {
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
    }

    @Override
    public Intent getLandingActivityIntent() {
        return baseExtractLanding();
    }
}
