/*
 * Account row that also carries an edit listener, given at construction or replaced later through
 * setListener. Every constructor funnels into one of two that call the matching AccountItem
 * constructor, with the id defaulting to DEFAULT_ID when none is passed.
 */
package com.tallavik.android.ui.activity.account.databinding;

import android.content.Context;
import android.text.SpannableString;

import androidx.annotation.StringRes;

import com.tallavik.android.ui.activity.account.AccountItemEditableListener;

public class AccountItemEditable extends AccountItem {

    /**
     * Raw type, so a listener of any type parameter is accepted; it is not checked for null.
     */
    private AccountItemEditableListener mListener;

    public AccountItemEditable(Context context, String title, String subTitle, AccountItemEditableListener listener) {
        this(context, title, subTitle, DEFAULT_ID, listener);
    }

    public AccountItemEditable(Context context, String title, SpannableString subTitle, AccountItemEditableListener listener) {
        this(context, title, subTitle, DEFAULT_ID, listener);
    }

    public AccountItemEditable(Context context, @StringRes int title, @StringRes int subTitle, AccountItemEditableListener listener) {
        this(context, title, subTitle, DEFAULT_ID, listener);
    }

    /**
     * Wraps the plain subtitle with SpannableString.valueOf before delegating.
     */
    public AccountItemEditable(Context context, String title, String subTitle, int id, AccountItemEditableListener listener) {
        this(context, title, SpannableString.valueOf(subTitle), id, listener);
    }

    /**
     * Resource ids are resolved by AccountItem, where an id of 0 yields an empty string.
     */
    public AccountItemEditable(Context context, @StringRes int title, @StringRes int subTitle, int id, AccountItemEditableListener listener){
        super(context, title, subTitle, id);
        mListener = listener;
    }

    public AccountItemEditable(Context context, String title, SpannableString subTitle, int id, AccountItemEditableListener listener) {
        super(context, title, subTitle, id);
        mListener = listener;
    }

    public AccountItemEditableListener getListener() {
        return mListener;
    }

    public void setListener(AccountItemEditableListener listener) {
        mListener = listener;
    }
}
