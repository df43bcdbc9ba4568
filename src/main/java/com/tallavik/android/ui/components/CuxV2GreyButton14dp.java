/*
 * A button built on FrameLayout that inflates a layout holding a text view, a progress bar and a
 * background view, and forwards its text, color and size to that text view. The constructors read
 * the attributes, then call initView, which must run before any child lookup. The lookups fill
 * mTextView, progress and backgroundToAnimate. showProgress hides the text, shows the progress bar
 * and clears the first child's background. reset undoes this using the background captured in
 * init.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CuxV2GreyButton14dp extends FrameLayout {

    AppCompatTextView mTextView;
    ViewGroup parent;

    private String mText;
    private int mTextColor = Color.WHITE;
    private float mTextSize = 0f;


    MaterialProgressBar progress;
    View backgroundToAnimate;
    Drawable lastBgDrawable;

    public CuxV2GreyButton14dp(Context context) {
        super(context);
        init(null, 0);
    }

    public CuxV2GreyButton14dp(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CuxV2GreyButton14dp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * The listener goes on the inner text view, not on the frame, so only taps that the text view
     * receives trigger it.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        mTextView.setOnClickListener(l);
    }

    /**
     * A disabled button is drawn at half opacity. The inner text view is disabled too, because
     * that view receives the clicks.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled)
            setAlpha(0.5f);
        else
            setAlpha(1f);
        mTextView.setEnabled(enabled);
    }

    /**
     * Stores the enabled state as it was when showProgress was called.
     */
    private boolean previousEnabledStated = false;

    public void showProgress() {
        previousEnabledStated = isEnabled();
        setEnabled(false);
        progress.setVisibility(VISIBLE);
        mTextView.setVisibility(INVISIBLE);
        // Color 0 is fully transparent. reset brings the original background back from
        // lastBgDrawable.
        parent.getChildAt(0).setBackgroundColor(0);

    }

    /**
     * Always ends enabled, whatever the state was before showProgress.
     */
    public void reset() {
        setEnabled(true);
        progress.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
        parent.getChildAt(0).setBackground(lastBgDrawable);
    }

    public void animateShrinkBackground(long durationInMs, long delayInMS) {
        if (backgroundToAnimate != null) {
            // Scales the width only, from 1 down to 0.5, around the view's center. For example, a
            // 200px-wide background ends up 100px wide and centered. fillAfter is not set, so once
            // the animation ends the view is drawn at full width again.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, .5f, 1, 1, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
            scaleAnimation.setStartOffset(delayInMS);
            scaleAnimation.setDuration(durationInMs);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            backgroundToAnimate.startAnimation(scaleAnimation);
        }
    }

    public void animateGrowBackground(long durationInMs, long delayInMS) {
        if (backgroundToAnimate != null) {
            // The mirror of animateGrowBackground's counterpart above: the width grows from half
            // back to full around the center.
            ScaleAnimation scaleAnimation = new ScaleAnimation(.5f, 1, 1, 1, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
            scaleAnimation.setStartOffset(delayInMS);
            scaleAnimation.setDuration(durationInMs);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            backgroundToAnimate.startAnimation(scaleAnimation);
        }
    }

    public void whiteProgress() {
        progress.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
    }

    //Initialise the Views for the layout
    public void initView() {
        // With this view as the root, the layout is attached to this view and this view is
        // returned. So parent is this FrameLayout, and its child 0 is the top view of the inflated
        // layout.
        parent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_grey_button14dp, this);
    }

    //Getters and Setters
    public String getText() {
        return mText;
    }

    public void setText(int textResId) {
        // The resource is resolved at once. If init has not yet found the text view, only mText is
        // stored.
        mText = getContext().getString(textResId);
        if (mTextView != null)
            mTextView.setText(mText);

    }

    /**
     * The parameter hides the field. The text view gets the SpannableString with its spans, while
     * getText returns the plain string.
     */
    public void setText(SpannableString mText) {
        this.mText = mText.toString();
        if (mTextView != null)
            mTextView.setText(mText);
    }

    public void setText(String mText) {
        this.mText = mText;
        if (mTextView != null)
            mTextView.setText(this.mText);
    }

    public void setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
        if (mTextView != null)
            mTextView.setTextColor(this.mTextColor);
    }

    /**
     * This setTextSize overload uses sp units, but init applies the size in pixels. The same
     * number can therefore give different sizes.
     */
    public void setTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
        if (mTextView != null)
            mTextView.setTextSize(this.mTextSize);
    }

    private void init(AttributeSet attrs, int defStyle) {

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CuxV2AccentedButton, defStyle, 0);

        mText = a.getString(
                R.styleable.CuxV2AccentedButton_text);
        mTextColor = a.getColor(
                R.styleable.CuxV2AccentedButton_textColor,
                mTextColor);
        // Use getDimensionPixelSize or getDimensionPixelOffset when dealing with
        // values that should fall on pixel boundaries.
        mTextSize = a.getDimension(
                R.styleable.CuxV2AccentedButton_textSize,
                0);

        // A textSize that is missing or zero falls back to 16, which is later applied as 16
        // pixels.
        if (mTextSize == 0) {
            mTextSize = 16f;
        }
        boolean bigCaps = a.getBoolean(R.styleable.CuxV2AccentedButton_textBigCaps, false);

        a.recycle();

        initView();

        backgroundToAnimate = findViewById(R.id.backgroundToAnimate);
        progress = parent.findViewById(R.id.progress);
        mTextView = parent.findViewById(R.id.textView);
        // An enabled="false" set in XML is applied by the View constructor without calling this
        // class's setEnabled, so the dimming is done here.
        if (!isEnabled()) {
            setAlpha(.5f);
        }
        mTextView.setAllCaps(bigCaps);
        mTextView.setText(mText);
        mTextView.setTextColor(mTextColor);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        // The background is captured once, before showProgress can clear it.
        if (lastBgDrawable == null)
            lastBgDrawable = parent.getChildAt(0).getBackground();
    }

}
