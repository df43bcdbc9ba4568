/*
 * Account row that carries a click listener alongside the base title and subtitle; both
 * constructors need an explicit id and pass the text straight to AccountItem.
 */
package com.tallavik.android.ui.activity.account.databinding;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.StringRes;

public class AccountItemSubtitle extends AccountItem {
    /**
     * Public and stored as given; nothing in this class registers it on a view.
     */
    public View.OnClickListener mOnClickListener;

    public AccountItemSubtitle(Context context, String title, SpannableString subTitle, int id, View.OnClickListener onClickListener) {
        super(context, title, subTitle, id);
        mOnClickListener = onClickListener;
    }

    public AccountItemSubtitle(Context context, @StringRes int title, @StringRes int subtitle, int id, View.OnClickListener onClickListener) {
        super(context, title, subtitle, id);
        mOnClickListener = onClickListener;
    }
}
