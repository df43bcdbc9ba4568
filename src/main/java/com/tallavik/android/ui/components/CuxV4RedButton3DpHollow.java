/*
 * Button variant that reuses its parent class's constructors and differs only in the layout
 * resource that initView inflates, here the red 3dp button layout.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tallavik.android.ui.R;

public class CuxV4RedButton3DpHollow extends CuxV2AccentedButton {
    public CuxV4RedButton3DpHollow(Context context) {
        super(context);
    }

    public CuxV4RedButton3DpHollow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV4RedButton3DpHollow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // parent ends up pointing at this component itself.
        parent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_red_button3dp, this);
    }
}
