/*
 * Gives rows with a title and a left-side icon their own type. Every constructor passes its
 * arguments unchanged to the ProfileNavItem constructor with the same parameters, and the class
 * adds no fields or behaviour of its own.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * Pre-made nav item class to display nav item with title and icon to the left.<br/>
 * NOTE: this class wrapper for {@link ProfileNavItem}
 */
public class ProfileNavItemLeftIcon extends ProfileNavItem {

    /**
     * Resource-id form: it needs a Context to resolve the title and icon, otherwise both stay
     * hidden; the icon is not round.
     */
    public ProfileNavItemLeftIcon(Context context, @StringRes int title, @DrawableRes int iconDrawable, View.OnClickListener listener) {
        super(context, title, iconDrawable, listener);
    }
    /**
     * Same resolution as above, with the round-icon flag taken from the caller.
     */
    public ProfileNavItemLeftIcon(Context context, @StringRes int title, @DrawableRes int iconDrawable, View.OnClickListener listener, boolean isRoundIcon) {
        super(context, title, iconDrawable, listener, isRoundIcon);
    }
    public ProfileNavItemLeftIcon(Context context, @StringRes int title, @DrawableRes int iconDrawable, View.OnClickListener listener, int id) {
        super(context, title, iconDrawable, listener, id);
    }
    public ProfileNavItemLeftIcon(Context context, @StringRes int title, @DrawableRes int iconDrawable, View.OnClickListener listener, boolean isRoundIcon, int id) {
        super(context, title, iconDrawable, listener, isRoundIcon, id);
    }
    /**
     * Ready-made form: a null title or icon hides that part, and no Context is stored.
     */
    public ProfileNavItemLeftIcon(SpannableString title, Drawable iconDrawable, View.OnClickListener listener){
        super(title, iconDrawable, listener);
    }
    public ProfileNavItemLeftIcon(SpannableString title, Drawable iconDrawable, View.OnClickListener listener, boolean isRoundIcon) {
        super(title, iconDrawable, listener, isRoundIcon);
    }
    public ProfileNavItemLeftIcon(SpannableString title, Drawable iconDrawable, View.OnClickListener listener, int id) {
        super(title, iconDrawable, listener, id);
    }
    /**
     * Most specific form, which sets the round flag and the id together.
     */
    public ProfileNavItemLeftIcon(SpannableString title, Drawable iconDrawable, View.OnClickListener listener, boolean isRoundIcon, int id) {
        super(title, iconDrawable, listener, isRoundIcon, id);
    }
}
