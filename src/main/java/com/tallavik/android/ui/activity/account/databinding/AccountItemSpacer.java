/*
 * Models a blank account list row whose only property is a height in pixels, applied to its bound
 * holder's root view through layout params.
 */
package com.tallavik.android.ui.activity.account.databinding;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.DimenRes;

public class AccountItemSpacer extends AccountItem {

    public static final int DEFAULT_HEIGHT = 1;

    /**
     * Holds pixels: setHeightRes stores a resolved dimension, while DEFAULT_HEIGHT is used as is.
     */
    private int heightRes = DEFAULT_HEIGHT;

    public AccountItemSpacer(Context context, @DimenRes int heightRes) {
        super(context, 0, 0);
        setHeightRes(heightRes);
    }

    public AccountItemSpacer(Context context) {
        super(context, 0, 0);
    }

    public void setUi() {
        // Before binding there is no holder; SpacerViewHolder.setData calls this.
        if (viewHolder != null) {
            ViewGroup.LayoutParams lp = viewHolder.getRoot().getLayoutParams();
            lp.height = heightRes;
            viewHolder.getRoot().setLayoutParams(lp);
        }
    }

    public int getHeightRes() {
        return heightRes;
    }

    public void setHeightRes(@DimenRes int heightRes) {
        // getDimension gives pixels and the cast truncates, e.g. 12.7 becomes 12.
        this.heightRes = (int) mContext.getResources().getDimension(heightRes);
        if (viewHolder != null) {
            setUi();
        }
    }
}
