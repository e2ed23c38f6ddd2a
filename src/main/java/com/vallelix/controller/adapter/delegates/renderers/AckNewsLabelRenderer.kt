/*
 * A renderer that shows or hides an acknowledgement label and picks its text from the item's
 * acknowledgeable and acknowledged flags and from the list-tile flag.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.Acknowledgeable
import nl.vallelix.vallelix.R

/**
 * The label of a news item its readers are asked to acknowledge: hidden for other news, else whether the user has
 * acknowledged it; a list tile ([isListView]) asks for it in a word, the item's own screen in a sentence.
 */
class AckNewsLabelRenderer(
    private val container: View,
    private val textView: TextView,
    private val isListView: Boolean = false,
) : Renderer<Acknowledgeable> {

    override fun render(item: Acknowledgeable) {
        container.setVisible(item.isAcknowledgeable)
        // Returning early leaves the text unchanged while the label is hidden.
        if (!item.isAcknowledgeable) return
        textView.setText(
            when {
                // Acknowledged wins over the list flag: a list tile that the user has already
                // acknowledged shows the acknowledged text, not the short prompt.
                item.isAcknowledgedByUser -> R.string.NEWS_ITEM_USER_LIST_ACKNOWLEDGED
                isListView -> R.string.NEWS_ACKNOWLEDGEMENT_REQUIRED_SHORT
                else -> R.string.ALERT_ACKNOWLEDGE_NEWS_DESCRIPTION
            },
        )
    }
}
