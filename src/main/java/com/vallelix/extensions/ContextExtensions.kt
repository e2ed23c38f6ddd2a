/*
 * Context helpers: they find the owning activity through layers of wrappers, and give shorthand
 * for the layout inflater and for colours resolved through ContextCompat.
 */
package com.vallelix.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The activity this context belongs to, found by unwrapping context wrappers; null if none. */
fun Context.getActivity(): Activity? {
    var context: Context? = this
    // Activity is itself a ContextWrapper, so it is tested inside the loop. A ContextThemeWrapper
    // around an activity returns the activity after one unwrap. An application context unwraps to
    // a base that is not a wrapper, so the loop ends and returns null.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/** Same as [getActivity]. */
val Context.activity: Activity?
    @JvmName("activityOf")
    get() = getActivity()

fun Context.getInflater(): LayoutInflater = LayoutInflater.from(this)

@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun Context.getColorStateListCompat(@ColorRes colorRes: Int): ColorStateList? =
    ContextCompat.getColorStateList(this, colorRes)
