/*
 * Reserves heightPx below every item except the last in getItemOffsets. onDraw then paints a
 * rectangle into exactly that gap for each child currently attached.
 */
package com.daltanor.claire.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/** A divider of the given colour and height (dp) under each item of a list but the last. */
class ItemDecoration(context: Context, @ColorInt color: Int, height: Float) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }
    /**
     * Converts dp to pixels and truncates: 1.3 dp at density 2.0 gives 2.6, which becomes 2 px.
     */
    private val heightPx = (height * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The check against state.itemCount - 1 gives the last adapter item no gap. A view with
        // NO_POSITION, such as one being removed, gets none either.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.bottom = heightPx
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            // The divider starts below the child's bottom margin, where the reserved offset
            // begins, and spans the child's own left to right.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            c.drawRect(child.left.toFloat(), top.toFloat(), child.right.toFloat(), (top + heightPx).toFloat(), paint)
        }
    }
}
