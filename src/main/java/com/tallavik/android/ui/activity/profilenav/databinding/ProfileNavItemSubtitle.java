/*
 * Extends the base nav item with a subtitle and a subtitle visibility flag that is set
 * independently of whether any subtitle text exists. Each constructor first runs a ProfileNavItem
 * constructor, which sets the title, icon and listener, and then this class's own private init
 * stores the subtitle and the flag. Every constructor marks the icon round except the one that
 * takes the Drawable first, which passes false. As in the base class, the subtitle setters push
 * changes to an attached view holder.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * Pre-made nav item class to display nav item with title, icon and subtitle.<br/>
 * NOTE: this class wrapper for {@link ProfileNavItem}
 */
public class ProfileNavItemSubtitle extends ProfileNavItem {

    /**
     * Stays null when a null subtitle is passed, or when the resource constructors get a null
     * Context.
     */
    protected SpannableString subtitle;
    /**
     * A private field of the same name in ProfileNavItemSubtitleRightText shadows this one, so the
     * two classes keep separate flags.
     */
    protected boolean isSubtitleVisible;

    /**
     * A subtitle id of 0 yields an empty string rather than null, and the flag comes from the
     * caller whatever the text is.
     */
    public ProfileNavItemSubtitle(Context context, @StringRes int title, @DrawableRes int iconDrawable, @StringRes int subTitle, boolean isSubtitleVisible, View.OnClickListener listener) {
        super(context, title, iconDrawable, listener, true);
        if (context != null){
            init(SpannableString.valueOf(subTitle == 0 ? "" : context.getString(subTitle)), isSubtitleVisible);
        } else {
            init(null, isSubtitleVisible);
        }
    }
    /**
     * Shows the subtitle by default.
     */
    public ProfileNavItemSubtitle(Context context, @StringRes int title, @DrawableRes int iconDrawable, @StringRes int subTitle, View.OnClickListener listener){
        super(context, title, iconDrawable, listener, true);
        if (context != null){
            init(SpannableString.valueOf(subTitle == 0 ? "" : context.getString(subTitle)), true);
        } else {
            init(null, true);
        }
    }
    public ProfileNavItemSubtitle(Context context, @StringRes int title, @DrawableRes int iconDrawable, @StringRes int subTitle, boolean isSubtitleVisible, View.OnClickListener listener, int id) {
        super(context, title, iconDrawable, listener, true, id);
        if (context != null){
            init(SpannableString.valueOf(subTitle == 0 ? "" : context.getString(subTitle)), isSubtitleVisible);
        } else {
            init(null, isSubtitleVisible);
        }
    }
    public ProfileNavItemSubtitle(Context context, @StringRes int title, @DrawableRes int iconDrawable, @StringRes int subTitle, View.OnClickListener listener, int id){
        super(context, title, iconDrawable, listener, true, id);
        if (context != null){
            init(SpannableString.valueOf(subTitle == 0 ? "" : context.getString(subTitle)), true);
        } else {
            init(null, true);
        }
    }
    /**
     * Same as the other constructor that takes a flag and an id, with the listener and the flag in
     * swapped order.
     */
    public ProfileNavItemSubtitle(Context context, @StringRes int title, @DrawableRes int iconDrawable, @StringRes int subTitle, View.OnClickListener listener, boolean isSubtitleVisible, int id) {
        super(context, title, iconDrawable, listener, true, id);
        if (context != null){
            init(SpannableString.valueOf(subTitle == 0 ? "" : context.getString(subTitle)), isSubtitleVisible);
        } else {
            init(null, isSubtitleVisible);
        }
    }

    public ProfileNavItemSubtitle(SpannableString title, Drawable iconDrawable, SpannableString subtitle, View.OnClickListener listener){
        super(title, iconDrawable, listener, true);
        init(subtitle, true);
    }
    /**
     * No icon is passed, so isIconVisible ends up false.
     */
    public ProfileNavItemSubtitle(SpannableString title, SpannableString subtitle, boolean isSubtitleVisible, View.OnClickListener listener){
        super(title, null, listener, true);
        init(subtitle, isSubtitleVisible);
    }
    /**
     * The only constructor in this class that passes false for the round-icon flag.
     */
    public ProfileNavItemSubtitle(Drawable iconDrawable, SpannableString title, SpannableString subtitle, View.OnClickListener listener, boolean isSubtitleVisible, int id) {
        super(title, iconDrawable, listener, false, id);
        init(subtitle, isSubtitleVisible);
    }
    public ProfileNavItemSubtitle(SpannableString title, SpannableString subtitle, View.OnClickListener listener, int id){
        super(title, null, listener, true, id);
        init(subtitle, true);
    }
    public ProfileNavItemSubtitle(SpannableString title, SpannableString subtitle, View.OnClickListener listener, boolean isSubtitleVisible, int id) {
        super(title, null, listener, true, id);
        init(subtitle, isSubtitleVisible);
    }

    /**
     * Does not override the base init, which is private; both run, the base one first. A null
     * subtitle leaves the field unchanged instead of clearing it.
     */
    private void init(SpannableString subtitle, boolean isSubtitleVisible){

        if (subtitle != null) {
            this.subtitle = subtitle;
        }

        this.isSubtitleVisible = isSubtitleVisible;
    }

    public boolean isSubtitleVisible() {
        return isSubtitleVisible;
    }
    /**
     * Changes only the flag and keeps the subtitle text.
     */
    public void setIsSubtitleVisible(boolean isSubtitleVisible) {
        this.isSubtitleVisible = isSubtitleVisible;
        if (viewHolder != null) {
            viewHolder.setSubTitleVisible(this.isSubtitleVisible);
        }
    }

    public SpannableString getSubtitle() {
        return subtitle;
    }
    /**
     * Unlike init, this accepts null and stores it.
     */
    public void setSubtitle(SpannableString subtitle) {
        this.subtitle = subtitle;
        if (viewHolder != null)
            viewHolder.setSubText(this.subtitle);
    }

}
