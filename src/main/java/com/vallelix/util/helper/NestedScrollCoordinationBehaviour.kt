/*
 * Layout behaviour that measures, on each layout of the child, how far the parent reaches below
 * the window's visible display frame. It applies that distance as bottom padding to a
 * NestedScrollView inside the child, then hands layout to AppBarLayout's scrolling behaviour.
 */
package com.vallelix.util.helper

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import nl.vallelix.vallelix.R

/**
 * Scrolling view behaviour that pads the nested scroll view by the part of the parent
 * lying below the visible window frame.
 */
class NestedScrollCoordinationBehaviour : AppBarLayout.ScrollingViewBehavior {
    @Suppress("UNUSED_PARAMETER")
    constructor(context: Context?, attrs: AttributeSet?) : super(
        context,
        attrs
    )

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: View,
        layoutDirection: Int
    ): Boolean {
        val rect = Rect()
        parent.getWindowVisibleDisplayFrame(rect)
        // For example, a parent height of 2000 and a frame bottom of 1400 give an inset of 600.
        val inset = parent.measuredHeight - rect.bottom
        // Looks up the nestedScrollView id first, then contentInclude, and throws if the child has
        // neither.
        val nestedScrollView = child.findViewById<NestedScrollView>(R.id.nestedScrollView)
            ?: child.findViewById<NestedScrollView>(R.id.contentInclude)
            ?: throw Exception("NestedScrollView can not be null")
        if (inset != 0) {
            // Padding is set only when it differs, because every setPadding call requests another
            // layout.
            if (nestedScrollView.paddingBottom != inset) {
                nestedScrollView.setPadding(0, 0, 0, inset)
            }
        } else if (nestedScrollView.paddingBottom != 0) {
            // A zero inset clears the bottom padding, and setPadding also zeroes the left, top and
            // right sides.
            nestedScrollView.setPadding(0, 0, 0, 0)
        }
        return super.onLayoutChild(parent, child, layoutDirection)
    }
}
