package com.vallelix.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Hides the on-screen keyboard of the view that has the focus (or the window's root view). */
fun Activity.hideSoftKeyboard() {
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}
