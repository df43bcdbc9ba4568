/*
 * Builds a toast around an inflated custom view. A layout of 0 selects toast_red and puts message
 * in its txt view; any other layout is inflated as is and message is unused.
 */
package com.daltanor.claire.views

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.daltanor.claire.R

class ToastView(context: Context?, activity: Activity, layout: Int, message: String, gravity: Int, duration: Int) :
    Toast(context) {
    init {
        val inflater = activity.layoutInflater
        val view: View?
        if (layout == 0) {
            view = inflater.inflate(R.layout.toast_red, null)
            val tv = view!!.findViewById<View>(R.id.txt) as TextView
            tv.text = message
        } else {
            view = inflater.inflate(layout, null)
        }

        // FILL_HORIZONTAL stretches the toast across the width, combined with the caller's
        // gravity.
        setGravity(Gravity.FILL_HORIZONTAL or gravity, 0, 0)
        setDuration(duration)
        setView(view)
    }
}
