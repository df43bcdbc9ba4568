/*
 * Base activity that creates a navigation bar in onCreate and also acts as that bar's
 * NavBarActions handler. A profile click opens the profile screen with a slide-up animation, and a
 * search click only writes a log line. Subclasses switch search on or off through enableSearch and
 * disableSearch, which work only after onCreate has assigned mNavBar.
 */
package com.tallavik.android.ui.activity.base;

import android.os.Bundle;
import android.util.Log;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.widgets.navbar.NavBarActions;
import com.tallavik.android.ui.widgets.navbar.RzrNavBar;

public class BaseActivityNavBar extends BaseActivity implements NavBarActions {
    protected RzrNavBar mNavBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mNavBar = new RzrNavBar(this, this, R.string.cux_nav_item_home_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the profile icon's image on every resume, so mNavBar must already be set by
        // onCreate.
        this.mNavBar.profileIcon.setImageURI((String) null);
    }

    @Override
    public void onProfileClicked() {
        startActivity(IntentFactory.CreateProfileNavIntent(this));
        // Must come right after startActivity so the slide-up and no-movement animations apply to
        // that transition.
        overridePendingTransition(R.anim.cux_slide_up_from_bottom, R.anim.cux_no_movement);
    }

    @Override
    public void onSearchClicked() {
        Log.i("SAMTEST", "onSearchClicked");
    }

    protected void enableSearch() {
        this.mNavBar.enableSearch();
    }

    protected void disableSearch() {
        this.mNavBar.disableSearch();
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onLoggedOut() {
    }
}
