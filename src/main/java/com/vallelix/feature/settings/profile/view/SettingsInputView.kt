/*
 * Builds a horizontal row in code and turns focus changes and clear taps into three hooks that
 * subclasses fill in. The constructor only sets the views up, so a subclass has to call addViews
 * from its own init block. The subclass then pushes values in through showText and reads them back
 * through text.
 */
package com.vallelix.feature.settings.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import nl.vallelix.vallelix.R

/**
 * A row of the profile's contact info: a text field and a button that clears the entry. Editing starts when the
 * field gets the focus and ends when it loses it or the keyboard's done key is pressed.
 */
abstract class SettingsInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val inputLayout = TextInputLayout(context)
    val editText = TextInputEditText(inputLayout.context)
    private val clearButton = ImageButton(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inputLayout.addView(editText)
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.setSingleLine()
        clearButton.setImageResource(R.drawable.ic_clear_default)
        clearButton.contentDescription = context.getString(R.string.PROFILE_SETTINGS_REMOVE)
        clearButton.setOnClickListener { onClearClicked() }
        // Losing the focus is where every edit ends. The done key only clears the focus, which
        // then reaches onEditEnd through this listener.
        editText.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) onEditStart() else onEditEnd() }
        editText.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_DONE).also { if (it) editText.clearFocus() }
        }
    }

    /** Adds the row's views: [prefix] (if any) before the field. */
    protected fun addViews(prefix: View?) {
        prefix?.let(::addView)
        // Width 0 with weight 1 gives the field whatever space the prefix and the clear button
        // leave.
        addView(inputLayout, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(clearButton)
    }

    /** Shows [text] unless the user is editing the field. */
    protected fun showText(text: String?) {
        // The field is left alone while it has focus, so a pushed value does not overwrite typing,
        // and equal text is not set again. The clear button follows the pushed value, not the
        // typed one. For null or empty it is hidden but keeps its space.
        if (!editText.hasFocus() && editText.text?.toString().orEmpty() != text.orEmpty()) editText.setText(text)
        clearButton.visibility = if (text.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }

    protected fun text(): String = editText.text?.toString()?.trim().orEmpty()

    protected abstract fun onEditStart()

    protected abstract fun onEditEnd()

    protected abstract fun onClearClicked()
}
