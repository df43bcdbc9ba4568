package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.StringRes;

/**
 * Pre-made nav item class to display nav item with just a title.<br/>
 * NOTE: this class wrapper for {@link ProfileNavItem}
 */
public class ProfileNavItemHeader extends ProfileNavItem {

    public ProfileNavItemHeader(Context context, @StringRes int title, View.OnClickListener listener) {
        super(context, title, 0, listener);
    }
    public ProfileNavItemHeader(Context context, @StringRes int title, View.OnClickListener listener, int id) {
        super(context, title, 0, listener, id);
    }
    public ProfileNavItemHeader(SpannableString title, View.OnClickListener listener){
        super(title, null, listener);
    }
    public ProfileNavItemHeader(SpannableString title, View.OnClickListener listener, int id) {
        super(title, null, listener, id);
    }

}
