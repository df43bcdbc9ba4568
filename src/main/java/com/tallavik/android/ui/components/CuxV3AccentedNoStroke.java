/*
 * Keeps all three constructors of its parent button class and only changes the layout that
 * initView inflates, here the accented no-stroke layout resource.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tallavik.android.ui.R;

public class CuxV3AccentedNoStroke extends CuxV2WhiteButton3Dp {
    public CuxV3AccentedNoStroke(Context context) {
        super(context);
    }

    public CuxV3AccentedNoStroke(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV3AccentedNoStroke(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // Two-argument inflate attaches the layout to this view and returns this view itself, so
        // the inherited parent field refers to this component, not to the layout's top element.
        parent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_accented_button_no_stroke, this);
    }
}
