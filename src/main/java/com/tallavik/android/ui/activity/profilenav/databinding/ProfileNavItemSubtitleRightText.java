/*
 * Adds a right-side text to the subtitle row, and keeps its own subtitle visibility flag, which
 * the overridden getter returns in place of the inherited one. All constructors chain down to the
 * Drawable-first one, using DEFAULT_ID and a null icon when these are omitted.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

/**
 * Pre-made nav item class to display nav item with title, icon and right text.<br/>
 * NOTE: this class wrapper for {@link ProfileNavItem}
 */
public class ProfileNavItemSubtitleRightText extends ProfileNavItemSubtitle {

    private SpannableString rightText;

    private boolean isSubtitleVisible;

    public ProfileNavItemSubtitleRightText(SpannableString title, SpannableString subtitle, SpannableString rightText, View.OnClickListener listener){
        this(title, subtitle, rightText, listener, ProfileNavItem.DEFAULT_ID);
    }

    public ProfileNavItemSubtitleRightText(SpannableString title, SpannableString subtitle, SpannableString rightText, View.OnClickListener listener, int id){
        this(null, title, subtitle, rightText, listener, id);
    }

    public ProfileNavItemSubtitleRightText(Drawable iconDrawable, SpannableString title, SpannableString subTitle, SpannableString rightText, View.OnClickListener listener, int id){
        // The parent's flag comes from non-emptiness. For an empty subtitle it is false, while
        // init below sets this class's flag true, and isSubtitleVisible returns the latter.
        super(title, subTitle, listener, !TextUtils.isEmpty(subTitle), id);
        // The base received a null icon, and setIconDrawable leaves isIconVisible unchanged, so it
        // stays false even when an icon is given.
        setIconDrawable(iconDrawable);
        init(subTitle, rightText);
    }

    private void init(SpannableString subtitle, SpannableString rightText){
        this.subtitle = subtitle;
        this.rightText = rightText;
        isSubtitleVisible = subtitle != null;
    }

    @Override
    public boolean isSubtitleVisible() {
        return isSubtitleVisible;
    }

    @Override
    public SpannableString getSubtitle() {
        return this.subtitle;
    }

    public SpannableString getRightText() {
        return rightText;
    }
}
