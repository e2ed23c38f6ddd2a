/*
 * Wraps ViewPager's two touch entry points in the same guard; only IllegalArgumentException is
 * caught, and any other exception still propagates.
 */
package com.vallelix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that survives the multi-touch events it mishandles: with a second finger lifted or added mid-drag it
 * can look up a pointer index that no longer exists and throw IllegalArgumentException ("pointerIndex out of
 * range"). Such an event is dropped instead of crashing the screen.
 */
open class FixedViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Answering false means the pager doesn't take the gesture from its children for this
            // event.
            false
        }

    override fun onTouchEvent(ev: MotionEvent): Boolean =
        try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Reports this event as not handled by the pager.
            false
        }
}
