package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.Translatable

/**
 * A message's translation in place of its original body: [translationLayout] shows the translated title and body
 * while the message has a translation, and [bodyTextView] (the original) comes back when it has none.
 */
class TranslationRenderer(
    private val bodyHtmlTextView: TextView,
    private val titleTextView: TextView,
    private val bodyTextView: TextView,
    private val translationLayout: View,
) : Rendererer<Translatable> {

    override fun render(item: Translatable) {
        val translation = item.translation
        translationLayout.setVisible(translation != null)
        if (translation == null) return
        bodyTextView.setVisible(false)
        titleTextView.setVisible(!translation.title.isNullOrEmpty())
        titleTextView.text = translation.title
        bodyHtmlTextView.text = translation.body
    }
}
