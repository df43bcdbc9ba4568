/*
 * Lets the user drag the content away from one chosen edge and finishes the hosting activity when
 * it is released beyond a third of the layout's size. onInterceptTouchEvent records the down point
 * and takes over the gesture once the drag passes the touch slop. onTouchEvent then moves the view
 * by translation, and on release it either finishes or snaps back.
 */
package com.tallavik.android.ui.components;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout that closes its activity when dragged away from its drag edge (none: no dragging).
 */
public class SwipeBackLayoutMod extends FrameLayout {

    public enum DragEdge { LEFT, TOP, RIGHT, BOTTOM }

    /**
     * Stays null until setDragEdge is called; both touch handlers return false then, so the
     * children get every event.
     */
    private DragEdge mDragEdge;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mDragging;

    public SwipeBackLayoutMod(Context context) {
        this(context, null);
    }

    public SwipeBackLayoutMod(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragEdge(DragEdge dragEdge) {
        mDragEdge = dragEdge;
        mDragging = false;
        setTranslationX(0);
        setTranslationY(0);
    }

    /** Distance dragged away from the edge, or 0 when the move does not drag. */
    private float dragDistance(MotionEvent ev) {
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        switch (mDragEdge) {
            case TOP: return Math.max(dy, 0);
            case BOTTOM: return Math.max(-dy, 0);
            case LEFT: return Math.max(dx, 0);
            default: return Math.max(-dx, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragEdge == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragDistance(ev) > mTouchSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragEdge == null) return false;
        float distance = dragDistance(ev);
        boolean vertical = mDragEdge == DragEdge.TOP || mDragEdge == DragEdge.BOTTOM;
        // Turns the distance back into a signed translation: TOP and LEFT move the view toward
        // positive y or x, while BOTTOM and RIGHT move it toward negative.
        float sign = (mDragEdge == DragEdge.TOP || mDragEdge == DragEdge.LEFT) ? 1 : -1;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (vertical) setTranslationY(sign * distance); else setTranslationX(sign * distance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // For example, a 900px-high layout with the TOP edge finishes after a release past
                // 300px; a context that is not an Activity only snaps back.
                if (distance > (vertical ? getHeight() : getWidth()) / 3f && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                return true;
        }
        return true;
    }
}
