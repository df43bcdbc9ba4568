/*
 * Gives CuxV2Stroke3Dp a class of its own and adds no behaviour; each constructor only forwards to
 * the matching one.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The accented button with a 3dp stroke: CuxV2Stroke3Dp.
 */
public class CuxV2AccentedStroke3Dp extends CuxV2Stroke3Dp {

    public CuxV2AccentedStroke3Dp(Context context) {
        super(context);
    }

    public CuxV2AccentedStroke3Dp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV2AccentedStroke3Dp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
