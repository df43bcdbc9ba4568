/*
 * A CuxV2AccentedButton whose only change is the layout that initView inflates. Its constructors
 * pass their arguments straight to the superclass.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tallavik.android.ui.R;

public class CuxV2hollowBlackStroke3Dp extends CuxV2AccentedButton {

    public CuxV2hollowBlackStroke3Dp(Context context) {
        super(context);
    }

    public CuxV2hollowBlackStroke3Dp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV2hollowBlackStroke3Dp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        // Inflating into this view attaches the hollow stroke layout and returns this view, which
        // is stored in the inherited parent field.
        parent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_hollow_stroke_button3dp, this);
    }
}
