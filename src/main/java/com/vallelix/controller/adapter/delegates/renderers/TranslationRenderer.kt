package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.Translatable

/**
 * A message's translation in place of its body: its title and body, and the "show original" link (where the network
 * shows it, [translationVisibilityEnabled]) that asks [onClick] to drop the translation. Without one the body shows.
 */
class TranslationRenderer(
    private val translationLayout: View,
    private val bodyTextView: View,
    private val bodyHtmlTextView: TextView,
    private val titleTextView: TextView,
    private val seeTranslationLayout: View,
    private val seeOriginalLayout: View,
    private val onClick: (Translatable) -> Unit,
    private val translationVisibilityEnabled: Boolean,
) : Rendererer<Translatable> {

    override fun render(item: Translatable) {
        val translation = item.translation
        translationLayout.setVisible(translation != null)
        bodyTextView.setVisible(translation == null)
        titleTextView.setVisible(!translation?.title.isNullOrEmpty())
        titleTextView.text = translation?.title
        bodyHtmlTextView.text = translation?.body
        if (translation != null) seeTranslationLayout.setVisible(false)
        seeOriginalLayout.setVisible(translation != null && translationVisibilityEnabled)
        seeOriginalLayout.setOnClickListener { onClick(item) }
    }
}
