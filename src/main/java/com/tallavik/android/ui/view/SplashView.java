/*
 * Routing targets a startup screen picks between, plus server-error and no-network reports and a
 * landing Intent.
 */
package com.tallavik.android.ui.view;

import android.content.Intent;

public interface SplashView
{
    void gotoLanding();
    void gotoSelectionScreen();
    void gotoSSoScreen();
    void gotoStartScreen();
    void serverError(Exception ex);
    void noNetwork();
    Intent getLandingActivityIntent();
}
