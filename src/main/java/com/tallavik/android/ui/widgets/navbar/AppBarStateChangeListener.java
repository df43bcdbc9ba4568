/*
 * Turns raw vertical offsets from an AppBarLayout into three coarse states and reports only
 * transitions to the subclass. An offset of 0 means EXPANDED, a magnitude at or beyond the total
 * scroll range means COLLAPSED, and anything between is IDLE.
 */
package com.tallavik.android.ui.widgets.navbar;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as IDLE, so offsets that stay strictly inside the range fire nothing until the bar
     * first reaches fully expanded or collapsed.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, Math.abs(i));
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                // Offsets arrive as zero or negative, so the magnitude is compared; for example
                // -200 with a scroll range of 200 gives 200 >= 200, hence COLLAPSED.
                onStateChanged(appBarLayout, State.COLLAPSED, Math.abs(i));
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE, Math.abs(i));
            }
            mCurrentState = State.IDLE;
        }
    }

    /**
     * The offset passed here is always the non-negative magnitude, and it is 0 for EXPANDED.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int offset);


    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
