/*
 * Shows the translate link only when the feature flag is on and the message has no translation
 * yet, and binds its tap to the current item.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.Translatable

/**
 * The "translate" link under an untranslated message, where the network shows it ([translationVisibilityEnabled]);
 * a tap asks [onClick] for the translation.
 */
class SeeTranslationRenderer(
    private val seeTranslationLayout: View,
    private val onClick: (Translatable) -> Unit,
    private val translationVisibilityEnabled: Boolean,
) : Renderer<Translatable> {

    override fun render(item: Translatable) {
        seeTranslationLayout.setVisible(translationVisibilityEnabled && item.translation == null)
        // The listener is set again on every render, so a reused view reports the item it now
        // shows.
        seeTranslationLayout.setOnClickListener { onClick(item) }
    }
}
