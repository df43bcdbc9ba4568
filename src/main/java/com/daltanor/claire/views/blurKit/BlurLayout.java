package com.daltanor.claire.views.blurKit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The pairing screen's backdrop behind its sheets. The blur itself (a renderer effect that redraws what lies
 * behind the layout each frame) is not drawn: the layout shows its own background and children only, and
 * the calls that start, pause and freeze the blur keep their place for the screen's code.
 */
public class BlurLayout extends FrameLayout {

    public BlurLayout(Context context) {
        super(context);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startBlur() {
    }

    public void pauseBlur() {
    }

    public void lockView() {
    }

    public void unlockView() {
    }

    public void lockPosition() {
    }

    public void unlockPosition() {
    }
}
