/*
 * Shows a notice about a copied news item, with the original author's name placed into a localized
 * format string. The notice is visible only while the model's isPostingFailed is true.
 */
package com.vallelix.controller.adapter.delegates.renderers.news

import android.view.View
import android.widget.TextView
import com.vallelix.controller.adapter.delegates.renderers.Renderer
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.NewsTileUiModel
import com.vallelix.usecase.StringProvider

/** A news item made as a copy of another: the notice naming the original's author. */
class DuplicateRenderer(
    private val rootView: View,
    private val descriptionTextView: TextView,
    private val stringProvider: StringProvider,
) : Renderer<NewsTileUiModel> {

    override fun render(item: NewsTileUiModel) {
        rootView.setVisible(item.isPostingFailed)
        // The format string comes from StringProvider and takes the original author's name as its
        // argument.
        descriptionTextView.text = String.format(stringProvider.duplicateMessageDescription, item.originalAuthorName)
    }
}
