package com.tallavik.android.ui.activity.profilenav.databinding;

import android.view.View;

/**
 * Pre-made nav item class to display the sign-out entry.
 */
public class ProfileNavItemSignout extends ProfileNavItem {

    public ProfileNavItemSignout(View.OnClickListener listener) {
        super(null, 0, 0, listener);
    }
    public ProfileNavItemSignout(View.OnClickListener listener, int id) {
        super(null, 0, 0, listener, id);
    }
}
