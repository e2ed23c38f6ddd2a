/*
 * Links checkable buttons, found by id, to the inline and list styles of a MarkdownEditText. When
 * a button is clicked, the editor's triggerStyle is called. A separate cancel button runs a
 * callback that the owner supplies. The editor must be attached through setMarkdownEditText before
 * style clicks have any effect.
 */
package com.vallelix.ui.view.markdown.controls

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.vallelix.ui.view.markdown.MarkdownEditText
import com.vallelix.ui.view.markdown.MarkdownEditText.TextStyle
import nl.vallelix.vallelix.R

/**
 * The markdown editor's style buttons (bold, italic, strikethrough, bulleted and numbered list): a button checked
 * applies its style to the selection or to what is typed next, unchecked removes it.
 */
class MarkdownToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Stays null until setMarkdownEditText runs. Until then the safe call makes style clicks do
     * nothing.
     */
    private var editText: MarkdownEditText? = null
    /**
     * Starts as a no-op, so the cancel button does nothing until a listener is set.
     */
    private var onCancel: () -> Unit = {}

    /**
     * Button id to style. Both onFinishInflate and updateStyles walk this map, so a new style
     * button is added here.
     */
    private val buttons = mapOf(
        R.id.style_button_bold to TextStyle.BOLD,
        R.id.style_button_italic to TextStyle.ITALIC,
        R.id.style_button_strike to TextStyle.STRIKE,
        R.id.style_button_unordered_list to TextStyle.UNORDERED_LIST,
        R.id.style_button_ordered_list to TextStyle.ORDERED_LIST,
    )

    /** The buttons are the toolbar's children in its layout (`layout_actions_markdown_composer`). */
    override fun onFinishInflate() {
        super.onFinishInflate()
        buttons.forEach { (id, style) ->
            val styleButton = findViewById<MaterialButton>(id) ?: return@forEach
            // An id that is missing from the layout is skipped. Making the button checkable is
            // what lets a click flip isChecked before the listener below reads it.
            styleButton.isCheckable = true
            // A click has checked or unchecked the button already; isStyleApplied: it was on, so it goes off.
            styleButton.setOnClickListener {
                editText?.triggerStyle(style, isStyleApplied = !styleButton.isChecked)
            }
        }
        // The cancel button is optional. Without it, onCancel is never reached.
        findViewById<View>(R.id.style_button_cancel)?.setOnClickListener { onCancel() }
    }

    /** [listener] closes the toolbar (its cancel button). */
    fun setOnCancelListener(listener: () -> Unit) {
        onCancel = listener
    }

    /** No style is on any more (the text was cleared): the buttons show none. */
    fun updateStyles() {
        // Only the check marks change. Setting isChecked doesn't call the click listeners, so no
        // style is sent to the editor.
        buttons.keys.forEach { findViewById<MaterialButton>(it)?.isChecked = false }
    }

    fun setMarkdownEditText(editText: MarkdownEditText) {
        this.editText = editText
    }

    /**
     * Searches the toolbar and its descendants, and returns null when no view has the id.
     */
    fun getViewWithId(id: Int): View? = findViewById(id)

}
