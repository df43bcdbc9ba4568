/*
 * Holds the display data for one row of the profile navigation list: a title, an optional icon, a
 * click listener, an elevation and a numeric id. Every constructor funnels into the private init,
 * which sets the title and icon visibility flags from whether each value is null. The resource-id
 * constructors first resolve strings and drawables through the Context, and skip both when the
 * Context is null. Once a view holder is attached through the public viewHolder field, the title,
 * elevation and icon setters also push the new value to it, so a bound row updates without
 * rebinding.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.tallavik.android.ui.activity.profilenav.ProfileNavAdapter;

/**
 * Data binding class wrapper to display profile nav bar layout.
 */
public class ProfileNavItem {

    /**
     * Set only by the resource-id constructors when they get a non-null Context; it stays null for
     * the SpannableString constructors, yet subclasses such as the spacer read it.
     */
    protected Context mContext;
    private SpannableString title;
    public boolean isTitleVisible = false;
    private Drawable iconDrawable = null;
    public boolean isIconVisible = false;
    public boolean isIconRound = false;
    protected View.OnClickListener mListener;
    /**
     * Starts at -1 and changes only through setElevation.
     */
    private float elevation = -1;
    /**
     * While this is null, the setters only store values; once it is set, the title, elevation and
     * icon setters forward to it.
     */
    public ProfileNavAdapter.ProfileNavViewHolder viewHolder;

    public static final int DEFAULT_ID = -1;
    /**
     * Stays DEFAULT_ID unless an id-taking constructor or setId supplies one.
     */
    public int mItemId = DEFAULT_ID;

    /**
     * A title id of 0 becomes an empty string, which is non-null, so isTitleVisible still ends up
     * true; an icon id of 0 becomes null and hides the icon. isIconRound is read here before init
     * runs, while it still holds its initial false.
     */
    public ProfileNavItem(Context context, @StringRes int title, @DrawableRes int iconDrawable, View.OnClickListener listener) {
        if (context != null) {
            mContext = context;
            init(
                    SpannableString.valueOf(title == 0 ? "" : context.getString(title)),
                    iconDrawable == 0 ? null : context.getResources().getDrawable(iconDrawable),
                    listener, isIconRound);
        }
        else {
            // Without a Context nothing can be resolved, so the title and icon both stay hidden
            // while the listener is kept.
            init(null, null, listener, isIconRound);
        }
    }
    public ProfileNavItem(Context context, @StringRes int title, @DrawableRes int iconDrawable, View.OnClickListener listener, int id) {
        // Assigned before init, which never touches the id.
        mItemId = id;
        if (context != null) {
            mContext = context;
            init(
                    SpannableString.valueOf(title == 0 ? "" : context.getString(title)),
                    iconDrawable == 0 ? null : context.getResources().getDrawable(iconDrawable),
                    listener, isIconRound);
        }
        else {
            init(null, null, listener, isIconRound);
        }
    }
    public ProfileNavItem(Context context, @StringRes int title, @DrawableRes int iconDrawable, View.OnClickListener listener, boolean isRoundIcon) {
        if (context != null) {
            mContext = context;
            init(
                    SpannableString.valueOf(title == 0 ? "" : context.getString(title)),
                    iconDrawable == 0 ? null : context.getResources().getDrawable(iconDrawable),
                    listener, isRoundIcon);
        }
        else {
            init(null, null, listener, isRoundIcon);
        }
    }
    public ProfileNavItem(Context context, @StringRes int title, @DrawableRes int iconDrawable, View.OnClickListener listener, boolean isRoundIcon, int id) {
        mItemId = id;
        if (context != null) {
            mContext = context;
            init(
                    SpannableString.valueOf(title == 0 ? "" : context.getString(title)),
                    iconDrawable == 0 ? null : context.getResources().getDrawable(iconDrawable),
                    listener, isRoundIcon);
        }
        else {
            init(null, null, listener, isRoundIcon);
        }
    }
    public ProfileNavItem(SpannableString title, Drawable iconDrawable, View.OnClickListener listener){
        init(title, iconDrawable, listener, isIconRound);
    }
    public ProfileNavItem(SpannableString title, Drawable iconDrawable, View.OnClickListener listener, int id) {
        mItemId = id;
        init(title, iconDrawable, listener, isIconRound);
    }
    public ProfileNavItem(SpannableString title, Drawable iconDrawable, View.OnClickListener listener, boolean isRoundIcon) {
        init(title, iconDrawable, listener, isRoundIcon);
    }
    public ProfileNavItem(SpannableString title, Drawable iconDrawable, View.OnClickListener listener, boolean isRoundIcon, int id) {
        mItemId = id;
        init(title, iconDrawable, listener, isRoundIcon);
    }

    public View.OnClickListener getListener() {
        return mListener;
    }

    public int getId() {
        return mItemId;
    }
    public void setId(int id) {
        mItemId = id;
    }

    private void init(SpannableString title, Drawable iconDrawable, View.OnClickListener listener, boolean isRoundIcon) {
        if (title != null){
            // Wraps the argument in a new SpannableString rather than keeping the caller's
            // instance.
            this.title = new SpannableString(title);
            isTitleVisible = true;
        } else {
            isTitleVisible = false;
        }

        if (iconDrawable != null) {
            this.iconDrawable = iconDrawable;
            isIconVisible = true;
        } else {
            isIconVisible = false;
        }

        mListener = listener;
        this.isIconRound = isRoundIcon;
    }

    public SpannableString getTitle() {
        return title;
    }
    /**
     * Stores the given instance directly and leaves isTitleVisible as init set it.
     */
    public void setTitle(SpannableString title) {
        this.title = title;

        if (viewHolder != null){
            viewHolder.setTitle(this.title);
        }
    }

    public float getElevation() {
        return elevation;
    }
    public void setElevation(float elevation) {
        this.elevation = elevation;
        if (viewHolder != null) {
            viewHolder.setElevation(elevation);
        }
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }
    /**
     * Like setTitle, this leaves the visibility flag unchanged, so an item built without an icon
     * keeps isIconVisible false after an icon is set here.
     */
    public void setIconDrawable(Drawable icon) {
        iconDrawable = icon;

        if (viewHolder != null){
            viewHolder.setIcon(iconDrawable);
        }
    }
}
