/*
 * Kotlin extensions for views, drawables and compound buttons: visibility as a flag, tinting, and
 * changing a control's value without firing its own listener. The silent setters detach the
 * listener, change the value and then attach the listener again, and that order is what keeps the
 * callback quiet. setDrawableColorFilter reads isChecked once, so it has to be called again after
 * every change of the checked state.
 */
package com.vallelix.extensions

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

/** Shows the view when [visible], otherwise removes it from the layout (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** VISIBLE, or GONE when false. */
var View.isVisible: Boolean
    /**
     * Without these JVM names the setter would compile to setVisible(View, boolean), the same
     * signature as the function above. An INVISIBLE view reads false, and setting false makes it
     * GONE.
     */
    @JvmName("isShown")
    get() = visibility == View.VISIBLE
    @JvmName("setShown")
    set(value) = setVisible(value)

fun Drawable.setTintCompat(@ColorInt color: Int) {
    DrawableCompat.setTint(this, color)
}

/** Tints the image in [color]. */
fun android.widget.ImageView.setTintColor(@ColorInt color: Int) {
    // The same colour for every state; it replaces any tint list set before.
    androidx.core.widget.ImageViewCompat.setImageTintList(this, android.content.res.ColorStateList.valueOf(color))
}

/** Sets the checked state without notifying [listener], which stays (or becomes) the listener. */
fun CompoundButton.setCheckedSilently(checked: Boolean, listener: CompoundButton.OnCheckedChangeListener?) {
    // Cleared first, or setting isChecked would call the old listener.
    setOnCheckedChangeListener(null)
    isChecked = checked
    setOnCheckedChangeListener(listener)
}

/** Sets the text without notifying [watcher], which is attached again afterwards. */
fun EditText.setTextSilently(text: CharSequence?, watcher: TextWatcher) {
    // Removed first, or setText would reach the watcher's callbacks.
    removeTextChangedListener(watcher)
    setText(text)
    addTextChangedListener(watcher)
}

/** Colours the button's drawable with [color] while checked; unchecked it shows its own colours. */
fun CompoundButton.setDrawableColorFilter(@ColorInt color: Int) {
    val drawable = buttonDrawable ?: return
    if (isChecked) {
        // SRC_IN keeps the drawable's shape and alpha but paints every visible pixel in color.
        drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    } else {
        drawable.clearColorFilter()
    }
}

/** Same as [CompoundButton.setDrawableColorFilter], with the button as an argument. */
@JvmName("setDrawableColorFilterOf")
fun setDrawableColorFilter(button: CompoundButton, @ColorInt color: Int) {
    // Both this function and the extension above would compile to the same static signature in
    // this file's class; the JvmName keeps them apart for Java callers.
    button.setDrawableColorFilter(color)
}
