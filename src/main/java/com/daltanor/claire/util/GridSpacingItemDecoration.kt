/*
 * Splits the spacing of each grid row into per-cell left and right insets. The two insets of every
 * cell add up to the same total, so all columns keep equal width while the gap between neighbours
 * equals spacing. Top and bottom insets depend on whether the cell is in the first row.
 */
package com.daltanor.claire.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Even spacing between the cells of a grid (and around it when includeEdge); a full-row item spans all columns. */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        // Before layout, or outside a GridLayoutManager, the span index is unknown. The column
        // then falls back to position % spanCount, which ignores items wider than one span.
        val column = params?.spanIndex?.takeIf { it >= 0 } ?: position % spanCount
        val span = params?.spanSize?.takeIf { it > 0 } ?: 1
        val firstRow = (parent.layoutManager as? GridLayoutManager)
            ?.spanSizeLookup?.getSpanGroupIndex(position, spanCount)?.let { it == 0 } ?: (position < spanCount)
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right insets of
            // 30/10, 20/20 and 10/30, so each neighbouring gap is 10+20=30. Without the edge they
            // get 0/20, 10/10 and 20/0. Multiplying before dividing keeps the integer rounding
            // small.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + span) * spacing / spanCount
            if (firstRow) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + span) * spacing / spanCount
            if (!firstRow) outRect.top = spacing
        }
    }
}
