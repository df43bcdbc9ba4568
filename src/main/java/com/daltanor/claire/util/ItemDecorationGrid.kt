/*
 * Draws a divider drawable beneath laid-out children of a RecyclerView grid and reserves space for
 * it above items past the first row. getItemOffsets sets a top inset equal to the drawable's
 * intrinsic height. onDraw paints the strips through drawVerticalDividers.
 */
package com.daltanor.claire.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemDecorationGrid(
    val context: Context,
    val verticalDivider: Drawable?,
    val numColumns: Int
) :
    RecyclerView.ItemDecoration() {
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawVerticalDividers(c, parent)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        // With 3 columns, positions 0 to 2 form the first row and get no gap, while position 3
        // gets the divider height. A null divider leaves the offset at zero.
        if (pos >= numColumns) {
            verticalDivider?.also { outRect.top = it.intrinsicHeight }
        }
    }

    fun drawVerticalDividers(canvas: Canvas, parent: RecyclerView?) {
        val childCount = parent!!.childCount
        if (childCount == 0) {
            return
        } // ignore with no child
        var left: Int
        var right: Int
        var top: Int
        var bottom: Int
        // Stops before the last attached child, so that child gets no strip.
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child?.layoutParams as RecyclerView.LayoutParams
            left = child.left - params.leftMargin
            right = child.right + params.rightMargin + 0
            top = child.bottom + params.bottomMargin
            bottom = top + verticalDivider!!.intrinsicHeight + 5
            verticalDivider.setBounds(left, top, right, bottom)
            verticalDivider.draw(canvas)
        }
    }
}
