/*
 * Forwards a click to onSingleClick only if defaultInterval (1000 ms) of elapsedRealtime has
 * passed since the last accepted click; a null view still restarts the interval.
 */
package com.daltanor.claire.util

import android.os.SystemClock
import android.view.View

class SingleClickListener(private val onSingleClick: (View) -> Unit) : View.OnClickListener {
    private var defaultInterval: Int = 1000
    private var lastTimeClicked: Long = 0

    override fun onClick(v: View?) {
        if ((SystemClock.elapsedRealtime() - lastTimeClicked) < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()

        v?.let { onSingleClick(it) }
    }
}
