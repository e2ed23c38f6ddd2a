/*
 * Overrides both halves of DividerItemDecoration with one rule from isSeparated: getItemOffsets
 * reserves room only for separated items, and onDraw draws dividers only for them. Both ask the
 * same question, so space and drawing always match.
 */
package com.vallelix.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * A divider drawn only between items: unlike DividerItemDecoration, the last item (and an item on its way out, which
 * has no adapter position) gets none.
 */
class SeparatingItemDecoration(context: Context, private val orientation: Int) :
    DividerItemDecoration(context, orientation) {

    /**
     * Reused for every child in onDraw, so drawing allocates no Rect per item.
     */
    private val bounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isSeparated(view, parent, state)) {
            super.getItemOffsets(outRect, view, parent, state)
        } else {
            // Clearing the rect leaves the item no divider space.
            outRect.setEmpty()
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable ?: return
        if (parent.layoutManager == null) return
        canvas.save()
        // Keeps dividers out of the padding when the list clips its children to it.
        if (parent.clipToPadding) {
            canvas.clipRect(
                parent.paddingLeft,
                parent.paddingTop,
                parent.width - parent.paddingRight,
                parent.height - parent.paddingBottom
            )
        }
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (!isSeparated(child, parent, state)) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (orientation == VERTICAL) {
                // Adding translationY makes the divider follow an item while it animates; the
                // divider's bottom sits on the item's bottom edge.
                val bottom = bounds.bottom + child.translationY.roundToInt()
                divider.setBounds(parent.paddingLeft, bottom - divider.intrinsicHeight, parent.width - parent.paddingRight, bottom)
            } else {
                val right = bounds.right + child.translationX.roundToInt()
                divider.setBounds(right - divider.intrinsicWidth, parent.paddingTop, right, parent.height - parent.paddingBottom)
            }
            divider.draw(canvas)
        }
        canvas.restore()
    }

    private fun isSeparated(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // With 5 items, positions 0 to 3 are separated and the last, 4, is not.
        return position != RecyclerView.NO_POSITION && position < state.itemCount - 1
    }
}
