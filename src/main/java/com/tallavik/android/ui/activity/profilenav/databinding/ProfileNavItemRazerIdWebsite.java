package com.tallavik.android.ui.activity.profilenav.databinding;

import android.view.View;

/**
 * Pre-made nav item class to display RazerId sub link.
 */
public class ProfileNavItemRazerIdWebsite extends ProfileNavItem {

    public ProfileNavItemRazerIdWebsite(View.OnClickListener listener) {
        super(null, 0, 0, listener);
    }
    public ProfileNavItemRazerIdWebsite(View.OnClickListener listener, int id) {
        super(null, 0, 0, listener, id);
    }
}
