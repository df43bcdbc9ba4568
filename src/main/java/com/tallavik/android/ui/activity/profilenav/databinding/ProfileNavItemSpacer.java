/*
 * A blank separator row whose only setting is a height. Its constructors create an item with no
 * title, icon or listener and resolve a dimension resource to pixels, and setUi writes that height
 * into the layout parameters of the bound view holder's root view.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.DimenRes;

public class ProfileNavItemSpacer extends ProfileNavItem {

    public static final int DEFAULT_HEIGHT = 1;

    /**
     * Despite the name, after setHeightRes this holds pixels truncated from getDimension, for
     * example 2.7 becomes 2; it is 1 until then.
     */
    private int heightRes = DEFAULT_HEIGHT;

    public ProfileNavItemSpacer(Context context) {
        super(context, 0, 0, null);
    }
    /**
     * Needs a non-null Context, because setHeightRes reads mContext.
     */
    public ProfileNavItemSpacer(Context context, @DimenRes int heightRes) {
        super(context, 0, 0, null);
        setHeightRes(heightRes);
    }
    public ProfileNavItemSpacer(Context context, @DimenRes int heightRes, int id) {
        super(context, 0, 0, null, id);
        setHeightRes(heightRes);
    }

    public void setUi() {
        if (viewHolder != null) {
            ViewGroup.LayoutParams params = viewHolder.getRootView().getLayoutParams();
            params.height = heightRes;
            viewHolder.getRootView().setLayoutParams(params);
        }
    }

    public int getHeightRes() {
        return heightRes;
    }
    public void setHeightRes(@DimenRes int heightRes) {
        this.heightRes = (int) mContext.getResources().getDimension(heightRes);

        if (viewHolder != null)
            setUi();
    }
}
