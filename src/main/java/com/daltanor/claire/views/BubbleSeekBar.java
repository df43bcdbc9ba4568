/*
 * Shifts a platform SeekBar by mMin. The inner bar runs from 0 to max - min. Every value coming in
 * through setMax, setProgress and setmMin is lowered by mMin, and every value sent to
 * OnProgressChangedListener is raised by it again. A single OnSeekBarChangeListener, installed in
 * the constructor, is the only path to that listener, and it does nothing while no listener is
 * set.
 */
package com.daltanor.claire.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar of the sensitivity settings: a range from min to max, a coloured track up to the thumb, and a
 * listener told of each change, of the value where the finger left, and of every settled value.
 */
public class BubbleSeekBar extends SeekBar {
    /**
     * Offset between outer and inner values. It stays 0 until setmMin is called.
     */
    private int mMin;
    private OnProgressChangedListener onProgressChangedListener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        // With no style attribute, the platform seek bar style applies, which is the same default
        // SeekBar itself uses.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onProgressChangedListener == null) return;
                int value = progress + mMin;
                onProgressChangedListener.onProgressChanged(BubbleSeekBar.this, value, value, fromUser);
                // A change not made by touch is already settled, so it is reported as final at
                // once. Touch changes wait for onStopTrackingTouch.
                if (!fromUser) {
                    onProgressChangedListener.getProgressOnFinally(BubbleSeekBar.this, value, value, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onProgressChangedListener == null) return;
                int value = seekBar.getProgress() + mMin;
                // Both callbacks receive the value where the finger left: action-up first, then
                // the final report with fromUser true.
                onProgressChangedListener.getProgressOnActionUp(BubbleSeekBar.this, value, value);
                onProgressChangedListener.getProgressOnFinally(BubbleSeekBar.this, value, value, true);
            }
        });
    }

    /**
     * Keeps the top of the range fixed. With min 0 and max 100, setmMin(10) sets the inner max to
     * 90, giving 10..100, so setMax and setmMin work in either order. Progress, however, must be
     * set after the minimum: setProgress(50) followed by setmMin(10) reports 60.
     */
    public void setmMin(int min) {
        int max = getMax() + mMin;
        mMin = min;
        super.setMax(max - min);
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max - mMin);
    }

    /** Progress in the bar's own range (min..max). */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress - mMin);
    }

    public void setProgress(float progress) {
        // Math.round rounds halves upward: 12.5 becomes 13 and -12.5 becomes -12.
        setProgress(Math.round(progress));
    }

    public void setSecondTrackColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setThumbColor(int color) {
        setThumbTintList(ColorStateList.valueOf(color));
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return onProgressChangedListener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        onProgressChangedListener = listener;
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
