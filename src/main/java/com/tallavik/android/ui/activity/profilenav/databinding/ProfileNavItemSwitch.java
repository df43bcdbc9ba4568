/*
 * Describes a toggle row for a profile navigation list by adding a starting checked state and an
 * optional check-change listener to the subtitle row it extends. Every constructor first passes
 * text, icon, visibility and click data to the superclass, then calls init to store the switch
 * fields. A View.OnClickListener goes to the superclass. A CompoundButton.OnCheckedChangeListener
 * is kept here instead, the superclass gets null, and callers read it back through
 * getCheckListener. getDynamicRow and isCheckedDefault give the row height and the starting state.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.tallavik.android.ui.R;

/**
 * The constructors form a grid: resource ids or SpannableString text, with or without isShown,
 * either listener type, and optional checkedDefault and visibilityFlags. Because the listener
 * types overload each other, a caller passing a bare null listener must cast it, or Java cannot
 * pick a constructor.
 */
public class ProfileNavItemSwitch extends ProfileNavItemSubtitle {

    /**
     * Returns null for any row built with a View.OnClickListener, because those constructors call
     * init with null.
     */
    public CompoundButton.OnCheckedChangeListener getCheckListener() {
        return mCheckListener;
    }

    /**
     * Holds the state the switch should start in. Every constructor overwrites it through init, so
     * the initializer only matters before init runs.
     */
    private boolean checkedDefault = false;

    /**
     * Set only by the constructors that take a CompoundButton.OnCheckedChangeListener; otherwise
     * it stays null.
     */
    private CompoundButton.OnCheckedChangeListener mCheckListener;

    /**
     * The icon comes before the title here, but the superclass takes title first, so the two ids
     * are swapped when forwarded. The click listener reaches the superclass and no check listener
     * is stored.
     */
    public ProfileNavItemSwitch(Context context, @DrawableRes int drawableSrc, @StringRes int title, @StringRes int subtitle, View.OnClickListener onClickListener, boolean checkedDefault) {
        super(context, title, drawableSrc, subtitle, onClickListener);
        init(null, checkedDefault);
    }

    /**
     * Same argument order as the constructor above, but the check listener is kept for
     * getCheckListener and the superclass gets null as its click listener.
     */
    public ProfileNavItemSwitch(Context context, @DrawableRes int drawableSrc, @StringRes int title, @StringRes int subtitle, CompoundButton.OnCheckedChangeListener onClickListener, boolean checkedDefault) {
        super(context, title, drawableSrc, subtitle, null);
        init(onClickListener, checkedDefault);
    }

    /**
     * Constructors without an icon pass 0 as the drawable id. Those without checkedDefault start
     * unchecked.
     */
    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, View.OnClickListener onClickListener) {
        super(context, title, 0, subtitle, onClickListener);
        init(null, false);
    }
    /**
     * visibilityFlags is forwarded untouched to the superclass's six-argument constructor. This
     * class never reads it.
     */
    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, View.OnClickListener onClickListener, int visibilityFlags) {
        super(context, title, 0, subtitle, onClickListener, visibilityFlags);
        init(null, false);
    }

    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, View.OnClickListener onClickListener, boolean checkedDefault) {
        super(context, title, 0, subtitle, onClickListener);
        init(null, checkedDefault);
    }

    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, View.OnClickListener onClickListener, boolean checkedDefault, int visibilityFlags) {
        super(context, title, 0, subtitle, onClickListener, visibilityFlags);
        init(null, checkedDefault);
    }
    
    /**
     * From here through the visibilityFlags variants, the check listener replaces the click
     * listener. The superclass is built with a null click listener, so taps reach this row only
     * through mCheckListener.
     */
    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, CompoundButton.OnCheckedChangeListener onClickListener) {
        super(context, title, 0, subtitle, null);
        init(onClickListener, false);
    }
    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, CompoundButton.OnCheckedChangeListener onClickListener, int visibilityFlags) {
        super(context, title, 0, subtitle, null, visibilityFlags);
        init(onClickListener, false);
    }

    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, CompoundButton.OnCheckedChangeListener onClickListener, boolean checkedDefault) {
        super(context, title, 0, subtitle, null);
        init(onClickListener, checkedDefault);
    }

    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, CompoundButton.OnCheckedChangeListener onClickListener, boolean checkedDefault, int visibilityFlags) {
        super(context, title, 0, subtitle, null, visibilityFlags);
        init(onClickListener, checkedDefault);
    }


    /**
     * Adds an explicit isShown argument, which goes to the superclass in the position just before
     * the click listener.
     */
    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, boolean isShown, View.OnClickListener onClickListener) {
        super(context, title, 0, subtitle, isShown, onClickListener);
        init(null, false);
    }
    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, boolean isShown, View.OnClickListener onClickListener, int visibilityFlags) {
        super(context, title, 0, subtitle, isShown, onClickListener, visibilityFlags);
        init(null, false);
    }

    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, boolean isShown, View.OnClickListener onClickListener, boolean checkedDefault) {
        super(context, title, 0, subtitle, isShown, onClickListener);
        init(null, checkedDefault);
    }

    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, boolean isShown, View.OnClickListener onClickListener, boolean checkedDefault, int visibilityFlags) {
        super(context, title, 0, subtitle, isShown, onClickListener, visibilityFlags);
        init(null, checkedDefault);
    }
    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, boolean isShown, CompoundButton.OnCheckedChangeListener onClickListener) {
        super(context, title, 0, subtitle, isShown, null);
        init(onClickListener, false);
    }
    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, boolean isShown, CompoundButton.OnCheckedChangeListener onClickListener, int visibilityFlags) {
        super(context, title, 0, subtitle, isShown, null, visibilityFlags);
        init(onClickListener, false);
    }

    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, boolean isShown, CompoundButton.OnCheckedChangeListener onClickListener, boolean checkedDefault) {
        super(context, title, 0, subtitle, isShown,  null);
        init(onClickListener, checkedDefault);
    }

    public ProfileNavItemSwitch(Context context, @StringRes int title, @StringRes int subtitle, boolean isShown, CompoundButton.OnCheckedChangeListener onClickListener, boolean checkedDefault, int visibilityFlags) {
        super(context, title, 0, subtitle, isShown, null, visibilityFlags);
        init(onClickListener, checkedDefault);
    }

    /**
     * SpannableString constructors without an isShown argument pass true, so these rows are always
     * shown. This form takes no icon.
     */
    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, View.OnClickListener onClickListener) {
        super(title, subtitle, true, onClickListener);
        init(null, false);
    }

    /**
     * When visibilityFlags is present, the superclass takes the listener before the shown flag:
     * (title, subtitle, listener, true, flags) rather than (title, subtitle, true, listener).
     */
    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, View.OnClickListener onClickListener, int visibilityFlags) {
        super(title, subtitle, onClickListener, true, visibilityFlags);
        init(null, false);
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, View.OnClickListener onClickListener, boolean checkedDefault) {
        super(title, subtitle, true, onClickListener);
        init(null, checkedDefault);
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, View.OnClickListener onClickListener, boolean checkedDefault, int visibilityFlags) {
        super(title, subtitle, onClickListener, true, visibilityFlags);
        init(null, checkedDefault);
    }
    
    /**
     * Check-listener forms of the SpannableString constructors, again passing null to the
     * superclass and true for shown.
     */
    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, CompoundButton.OnCheckedChangeListener onClickListener) {
        super(title, subtitle, true, null);
        init(onClickListener, false);
    }
    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, CompoundButton.OnCheckedChangeListener onClickListener, int visibilityFlags) {
        super(title, subtitle, null, true, visibilityFlags);
        init(onClickListener, false);
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, CompoundButton.OnCheckedChangeListener onClickListener, boolean checkedDefault) {
        super(title, subtitle, true, null);
        init(onClickListener, checkedDefault);
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, CompoundButton.OnCheckedChangeListener onClickListener, boolean checkedDefault, int visibilityFlags) {
        super(title, subtitle, null, true, visibilityFlags);
        init(onClickListener, checkedDefault);
    }


    /**
     * The caller supplies isShown here. The listener and flag order still changes between the
     * four-argument and five-argument superclass calls, as above.
     */
    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, boolean isShown, View.OnClickListener onClickListener) {
        super(title, subtitle, isShown, onClickListener);
        init(null, false);
    }
    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, boolean isShown, View.OnClickListener onClickListener, int visibilityFlags) {
        super(title, subtitle, onClickListener, isShown, visibilityFlags);
        init(null, false);
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, boolean isShown, View.OnClickListener onClickListener, boolean checkedDefault) {
        super(title, subtitle, isShown, onClickListener);
        init(null, checkedDefault);
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, boolean isShown, View.OnClickListener onClickListener, boolean checkedDefault, int visibilityFlags) {
        super(title, subtitle, onClickListener, isShown, visibilityFlags);
        init(null, checkedDefault);
    }
    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, boolean isShown, CompoundButton.OnCheckedChangeListener onClickListener) {
        super(title, subtitle, isShown, null);
        init(onClickListener, false);
    }
    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, boolean isShown, CompoundButton.OnCheckedChangeListener onClickListener, int visibilityFlags) {
        super(title, subtitle, null, isShown, visibilityFlags);
        init(onClickListener, false);
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, boolean isShown, CompoundButton.OnCheckedChangeListener onClickListener, boolean checkedDefault) {
        super(title, subtitle, isShown,  null);
        init(onClickListener, checkedDefault);
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subtitle, boolean isShown, CompoundButton.OnCheckedChangeListener onClickListener, boolean checkedDefault, int visibilityFlags) {
        super(title, subtitle, null, isShown, visibilityFlags);
        init(onClickListener, checkedDefault);
    }
    
    /**
     * Picks R.dimen.big_row when isSubtitleVisible() is true and R.dimen.small_row otherwise.
     * getDimension returns a float in pixels and the cast truncates it, so 56.75 becomes 56.
     */
    public int getDynamicRow() {
        return (int)(isSubtitleVisible() ? mContext.getResources().getDimension(R.dimen.big_row) : mContext.getResources().getDimension(R.dimen.small_row));
    }

    /**
     * Must run after the superclass constructor. It overwrites values the superclass may have set,
     * and it is the only place the switch fields are assigned.
     */
    private void init(CompoundButton.OnCheckedChangeListener onCheckListener, boolean checkedDefault) {
        this.checkedDefault = checkedDefault;
        this.mCheckListener = onCheckListener;
        // Forces the inherited subtitle flag off for every switch row, whatever the superclass
        // constructor set. Callers must turn it on later if they want the taller big_row height
        // from getDynamicRow.
        isSubtitleVisible = false;
    }

    /**
     * Reports the starting state passed in at construction. Constructors without a checkedDefault
     * argument yield false.
     */
    public boolean isCheckedDefault() {
        return checkedDefault;
    }
}
