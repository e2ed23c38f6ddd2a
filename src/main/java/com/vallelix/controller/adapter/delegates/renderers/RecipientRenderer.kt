/*
 * Sets the recipients badge title on a single text view and hides the view when there is no badge.
 * A badge with a null title stays visible but empty.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.widget.TextView
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.RecipientsBadge

/** Who a message went to (its recipients badge); hidden when it names nobody. */
class RecipientRenderer(private val textView: TextView) : Renderer<RecipientsBadge?> {

    override fun render(item: RecipientsBadge?) {
        textView.setVisible(item != null)
        textView.text = item?.title
    }
}
