/*
 * Holds the title, subtitle, id and elevation of one account list row, and pushes changes to a
 * bound view holder. Each setter stores the value first and forwards it to viewHolder only when
 * one is set, so an item can be built and edited before it is bound. The resource-id constructors
 * resolve strings through the Context, then every path ends in the String constructor, which calls
 * init.
 */
package com.tallavik.android.ui.activity.account.databinding;

import android.content.Context;
import android.text.SpannableString;

import androidx.annotation.StringRes;

import com.tallavik.android.ui.activity.account.AccountAdapter;

public class AccountItem {
    /**
     * Id given by the constructors that take no id argument.
     */
    public static final int DEFAULT_ID = -1;
    protected Context mContext;
    public String mainText = null;
    private SpannableString subText = null;
    /**
     * Assigned from outside this class; while it is null, the setters only store their values.
     */
    public AccountAdapter.AccountViewHolder viewHolder;
    /**
     * Stays -1 until setElevation is called, which also forwards the value to a bound holder.
     */
    private float elevation = -1f;

    private int mItemId;

    public AccountItem(Context context, String title, SpannableString subTitle) {
        this(context, title, subTitle, DEFAULT_ID);
    }

    public AccountItem(Context context, @StringRes  int title, @StringRes int subTitle) {
        this(context, title, subTitle, DEFAULT_ID);
    }

    /**
     * A resource id of 0 is not looked up: a title of 0 becomes "" and a subTitle of 0 becomes
     * SpannableString.valueOf(""), so neither field ends up null on this path.
     */
    public AccountItem(Context context, @StringRes  int title, @StringRes  int subTitle, int id) {
        this(context,
                title == 0 ? "" : context.getString(title),
                subTitle == 0 ? SpannableString.valueOf("") : SpannableString.valueOf(context.getString(subTitle)),
                id);
    }

    /**
     * Keeps the Context for the subclasses, since mContext is protected, and stores the text and
     * id through init.
     */
    public AccountItem(Context context, String title, SpannableString subTitle, int id) {
        mContext = context;
        init(title, subTitle, id);
    }

    public int getId() {
        return mItemId;
    }

    private void init(String title, SpannableString subTitle, int id) {
        mainText = title;
        subText = subTitle;
        this.mItemId = id;
    }

    public float getElevation() {
        return elevation;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
        if (viewHolder != null) {
            viewHolder.setElevation(this.elevation);
        }
    }

    public SpannableString getSubText() {
        return subText;
    }

    public void setSubText(SpannableString subText) {
        this.subText = subText;

        if (viewHolder != null) {
            viewHolder.setSubTitle(this.subText);
        }
    }

    public String getTitle() {
        return mainText;
    }

    public void setTitle(String mainText) {
        this.mainText = mainText;
        if (viewHolder != null) {
            viewHolder.setTitle(this.mainText);
        }
    }
}
