/*
 * Two View shortcuts: a click listener wrapped in SingleClickListener, and an ImageView image
 * loaded from a drawable resource through the view's own context.
 */
package com.daltanor.claire.core.extension

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.daltanor.claire.util.SingleClickListener

fun View.setSingleOnClickListener(onSingleClick: (View) -> Unit) =
    setOnClickListener(SingleClickListener(onSingleClick))

fun ImageView.loadFromDrawable(@DrawableRes resId: Int) =
    setImageDrawable(ContextCompat.getDrawable(context, resId))
