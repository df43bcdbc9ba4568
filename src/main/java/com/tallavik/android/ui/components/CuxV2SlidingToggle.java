/*
 * A two-option segmented toggle: a thumb view half the width sits behind two labels and slides
 * between the halves when a label is tapped. init reads attributes, inflates the layout, wires
 * both labels to onClick and registers a one-shot layout listener that sizes the thumb once the
 * width is known. onClick routes to selectedButton, which updates mIndex at once, then after a 340
 * ms delay runs 200 ms animations for thumb position, label scale and label colour, and notifies
 * the listener. The thumb's visible position comes only from fill-after TranslateAnimations, never
 * from its layout params.
 */
package com.tallavik.android.ui.components;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;

public class CuxV2SlidingToggle extends FrameLayout implements View.OnClickListener {

    private String mOption1;
    private String mOption2;
    /**
     * Selected option, 0 or 1 after any tap; starts from initial_index.
     */
    private int mIndex;
    /**
     * Replaced in init by the attribute value or that call's own fallback, so this initializer
     * never shows.
     */
    private int mThemeColor = 0xffff0000;
    /**
     * Colour of the unselected label, parsed in init.
     */
    private int grey;

    View thumb;
    AppCompatTextView tvOption1;
    AppCompatTextView tvOption2;

    /**
     * Width of the inflated view, set on first layout; it is 0 until then, which would make
     * selectedButton compute a zero slide.
     */
    private int totalWidth = 0;
    private OnSelectListner mOnSelectListner;


    /**
     * Only the two labels register this listener, so any id other than tvOption1 means the second
     * label.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvOption1) {
            selectedButton(0);
        } else {
            selectedButton(1);
        }
    }

    public int getSelectedIndex() {
        return mIndex;
    }

    public void setOnSelecListener(OnSelectListner onSelectListner) {
        mOnSelectListner = onSelectListner;
    }

    /**
     * Reselecting the current option returns without animating or notifying. halfWidth equals the
     * thumb width: in a 300 px toggle, choosing option 1 slides the thumb from x 0 to 150, and
     * choosing option 0 slides it from 150 back to 0.
     */
    private void selectedButton(int index) {
        int halfWidth = totalWidth / 2;
        Animation highlightAnimation;
        if (index == 0) {
            if (mIndex == 0) {
                return;
            }
            highlightAnimation = new TranslateAnimation(halfWidth, 0, 0, 0);
            mIndex = 0;
        } else {
            if (mIndex == 1) {
                return;
            }
            highlightAnimation = new TranslateAnimation(0, halfWidth, 0, 0);
            mIndex = 1;
        }


        // The newly selected label grows to 1.2x from its centre while the other shrinks from 1.2x
        // back to 1x; fillAfter keeps the final scale, and the 340 ms offset aligns them with the
        // thumb and colour changes.
        ScaleAnimation startAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        startAnimation.setDuration(200);
        startAnimation.setFillAfter(true);
        startAnimation.setStartOffset(340);
        ScaleAnimation endAnimaiton = new ScaleAnimation(1.2f, 1, 1.2f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        endAnimaiton.setStartOffset(340);
        endAnimaiton.setDuration(200);
        endAnimaiton.setFillAfter(true);

        // Colour fades use ArgbEvaluator to blend channel by channel between theme colour and grey
        // over 200 ms after the same 340 ms delay.
        if (mIndex == 0) {
            tvOption1.startAnimation(startAnimation);
            tvOption2.startAnimation(endAnimaiton);

            ValueAnimator colorAnimationOption2 = new ValueAnimator();
            colorAnimationOption2.setStartDelay(340);
            colorAnimationOption2.setIntValues(mThemeColor, grey);
            colorAnimationOption2.setEvaluator(new ArgbEvaluator());
            colorAnimationOption2.setDuration(200);
            colorAnimationOption2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    tvOption2.setTextColor((Integer) animator.getAnimatedValue());
                }
            });
            colorAnimationOption2.start();

            ValueAnimator colorAnimationOption1 = new ValueAnimator();
            colorAnimationOption1.setStartDelay(340);
            colorAnimationOption1.setIntValues(grey, mThemeColor);
            colorAnimationOption1.setEvaluator(new ArgbEvaluator());
            colorAnimationOption1.setDuration(200);
            colorAnimationOption1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    tvOption1.setTextColor((Integer) animator.getAnimatedValue());
                }
            });
            colorAnimationOption1.start();
        } else {
            tvOption1.startAnimation(endAnimaiton);
            tvOption2.startAnimation(startAnimation);

            // In this branch the names are reversed relative to their targets:
            // colorAnimationOption2 fades tvOption1 to grey and colorAnimationOption1 fades
            // tvOption2 to the theme colour.
            ValueAnimator colorAnimationOption2 = new ValueAnimator();
            colorAnimationOption2.setStartDelay(340);
            colorAnimationOption2.setIntValues(mThemeColor, grey);
            colorAnimationOption2.setEvaluator(new ArgbEvaluator());
            colorAnimationOption2.setDuration(200);
            colorAnimationOption2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    tvOption1.setTextColor((Integer) animator.getAnimatedValue());
                }
            });
            colorAnimationOption2.start();

            ValueAnimator colorAnimationOption1 = new ValueAnimator();
            colorAnimationOption1.setStartDelay(340);
            colorAnimationOption1.setIntValues(grey, mThemeColor);
            colorAnimationOption1.setEvaluator(new ArgbEvaluator());
            colorAnimationOption1.setDuration(200);
            colorAnimationOption1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    tvOption2.setTextColor((Integer) animator.getAnimatedValue());
                }
            });

            colorAnimationOption1.start();
        }

        // fillAfter holds the thumb at the translated offset while its layout position never
        // changes, so the next TranslateAnimation starts from the half it visually occupies.
        highlightAnimation.setDuration(200);
        highlightAnimation.setStartOffset(340);
        highlightAnimation.setFillAfter(true);
        highlightAnimation.setInterpolator(new DecelerateInterpolator());
        thumb.startAnimation(highlightAnimation);

        // The callback fires 340 ms later, as the animations begin, and reads mIndex at that
        // moment, so a second tap within that window makes both callbacks report the newer index.
        if (mOnSelectListner != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOnSelectListner.onSelected(mIndex);
                }
            }, 340);
        }

    }

    public CuxV2SlidingToggle(Context context) {
        super(context);
        init(null, 0);
    }

    public CuxV2SlidingToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CuxV2SlidingToggle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Empty hook, called once from the first layout callback after the thumb has been sized.
     */
    private void initView() {

    }

    private void init(AttributeSet attrs, int defStyle) {

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CuxV2SlidingToggle, defStyle, 0);

        mOption1 = a.getString(
                R.styleable.CuxV2SlidingToggle_option1);
        mOption2 = a.getString(
                R.styleable.CuxV2SlidingToggle_option2);

        // When theme_color is absent, the fallback passed here is the colour used.
        mThemeColor = a.getColor(R.styleable.CuxV2SlidingToggle_theme_color, 0xff00ff00);
        // The display code below treats any value other than 1 like 0.
        mIndex = a.getInt(R.styleable.CuxV2SlidingToggle_initial_index, 0);

        a.recycle();

        // Inflating with attach returns this frame, so view and this are the same object.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_toggle, this);
        thumb = view.findViewById(R.id.thumb);
        tvOption1 = view.findViewById(R.id.tvOption1);
        tvOption1.setOnClickListener(this);
        tvOption2 = view.findViewById(R.id.tvOption2);
        tvOption2.setOnClickListener(this);

        // An empty or missing option attribute leaves whatever text the layout gives the label.
        if (!TextUtils.isEmpty(mOption1)) {
            tvOption1.setText(mOption1);
        }


        if (!TextUtils.isEmpty(mOption2)) {
            tvOption2.setText(mOption2);
        }

        grey = Color.parseColor("#c8c7cc");

        // Width is zero during construction, so thumb sizing waits for layout; the listener
        // removes itself first so it runs only once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LayoutParams thumbLayoutParams = (LayoutParams) thumb.getLayoutParams();
                totalWidth = view.getWidth();
                // Integer halving: a 301 px toggle gives a 150 px thumb.
                int thumbWidth = totalWidth / 2;
                thumbLayoutParams.width = thumbWidth;
                thumb.setLayoutParams(thumbLayoutParams);
                initView();
                if (mIndex == 1) {
                    // A zero-length TranslateAnimation from and to thumbWidth, held by fillAfter,
                    // puts the thumb over the right half without motion, matching how
                    // selectedButton positions it.
                    Animation thumbAnimation = new TranslateAnimation(thumbWidth, thumbWidth, 0, 0);
                    thumbAnimation.setDuration(0);
                    thumbAnimation.setFillAfter(true);
                    thumb.startAnimation(thumbAnimation);
                }
            }
        });

        // The initially selected label starts at the 1.2x scale and theme colour that
        // selectedButton's shrink and colour fade begin from.
        Animation animation = new ScaleAnimation(1, 1.2f, 1, 1.2f,
                ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
        animation.setDuration(0);
        animation.setFillAfter(true);
        (mIndex == 1 ? tvOption2 : tvOption1).startAnimation(animation);
        (mIndex == 1 ? tvOption2 : tvOption1).setTextColor(mThemeColor);
        (mIndex == 1 ? tvOption1 : tvOption2).setTextColor(grey);

    }


    /**
     * Receives 0 or 1, the index chosen by a tap.
     */
    public interface OnSelectListner {
        void onSelected(int index);
    }
}
