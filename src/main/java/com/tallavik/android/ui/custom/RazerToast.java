/*
 * Wraps one Toast built at construction, so each show() displays that same toast with its text and
 * duration.
 */
package com.tallavik.android.ui.custom;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast with the SDK's text.
 */
public class RazerToast {

    private final Toast mToast;

    public RazerToast(Context context, String text, int duration) {
        mToast = Toast.makeText(context, text, duration);
    }

    public void show() {
        mToast.show();
    }
}
