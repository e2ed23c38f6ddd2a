/*
 * Switches a message's body between its original and translated forms, based on the model's
 * translation field. With a translation, it fills the translated title and body. The optional
 * links are touched only when the layout passed them.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.Translatable

/**
 * A message's translation in place of its original body: [translationLayout] shows the translated title and body
 * while the message has a translation, and [bodyTextView] (the original) comes back when it has none. Where the
 * screen offers them, the "translate" link ([seeTranslationLayout]) goes while translated and the "show original"
 * link ([seeOriginalLayout], where the network shows it, [translationVisibilityEnabled]) asks [onClick] to drop it.
 */
class TranslationRenderer(
    private val bodyHtmlTextView: TextView,
    private val titleTextView: TextView,
    private val bodyTextView: View,
    private val translationLayout: View,
    private val seeTranslationLayout: View? = null,
    private val seeOriginalLayout: View? = null,
    private val onClick: (Translatable) -> Unit = {},
    private val translationVisibilityEnabled: Boolean = false,
) : Renderer<Translatable> {

    override fun render(item: Translatable) {
        val translation = item.translation
        translationLayout.setVisible(translation != null)
        seeOriginalLayout?.setVisible(translation != null && translationVisibilityEnabled)
        // The listener is rebound on every render, so the tap reports the item currently shown.
        seeOriginalLayout?.setOnClickListener { onClick(item) }
        if (translation == null) {
            bodyTextView.setVisible(true)
            return
        }
        // While a translation is shown, the translate link is always hidden. Render never shows it
        // again itself.
        seeTranslationLayout?.setVisible(false)
        bodyTextView.setVisible(false)
        // The title view is hidden for a null or empty title, for example a translation that has a
        // body only.
        titleTextView.setVisible(!translation.title.isNullOrEmpty())
        titleTextView.text = translation.title
        bodyHtmlTextView.text = translation.body
    }
}
