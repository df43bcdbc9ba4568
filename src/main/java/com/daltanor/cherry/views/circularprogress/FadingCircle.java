/*
 * Draws twelve dots on a ring and fades them in a rotating wave. A ValueAnimator loops phase from
 * 0 to 1 every 1200 ms; each update stores phase and invalidates, and draw derives each dot's
 * alpha from how far it trails the phase. start and stop drive the animator, and setAlpha scales
 * every dot.
 */
package com.daltanor.cherry.views.circularprogress;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Progress spinner: twelve dots on a circle, each fading out in turn, for a progress bar's
 * indeterminate drawable.
 */
public class FadingCircle extends Drawable implements Animatable {
    private static final int DOTS = 12;
    private static final long DURATION = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Sets overall opacity. draw overwrites the paint's alpha for each dot, so the alpha inside
     * setColor's color is ignored while drawing.
     */
    private int alpha = 255;
    private float phase;

    public FadingCircle() {
        paint.setStyle(Paint.Style.FILL);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        // Keeps the dots inside the bounds: for a 140 px side, each dot has radius 10 on a ring of
        // radius 60.
        float dotRadius = size / 14f;
        float radius = size / 2f - dotRadius;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i < DOTS; i++) {
            // The dot at the head of the turn is full, those behind it fade.
            float age = (phase - (float) i / DOTS + 1f) % 1f;
            paint.setAlpha((int) (alpha * (1f - age)));
            double angle = 2 * Math.PI * i / DOTS;
            canvas.drawCircle(cx + radius * (float) Math.sin(angle), cy - radius * (float) Math.cos(angle),
                    dotRadius, paint);
        }
        paint.setAlpha(baseAlpha);
    }

    @Override
    public void start() {
        if (!animator.isStarted()) animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
