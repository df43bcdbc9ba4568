/*
 * Keeps all the behaviour of CuxV2GreyButton and differs only in the layout it inflates.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tallavik.android.ui.R;

/**
 * The accented button: the button of CuxV2GreyButton (text, progress, reset) on its own background.
 */
public class CuxV2AccentedButton extends CuxV2GreyButton {

    public CuxV2AccentedButton(Context context) {
        super(context);
    }

    public CuxV2AccentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV2AccentedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        // inflate with a non-null root attaches the layout's views to this button and returns that
        // root, so parent ends up referring to this view itself.
        parent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_accented_button, this);
    }
}
