/*
 * Shows the pinner text from the model's pinInfo and hides the pin row when it is null. The more
 * icon is toggled separately by callers through isMoreIconVisible, never by render.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.HasPinner

/** Who pinned a message (hidden when it isn't pinned); [isMoreIconVisible] shows or hides the pin's more icon. */
class PinnerRenderer(
    private val rootView: View,
    private val pinnerNameTextView: TextView,
    private val pinMoreIconView: View,
) : Renderer<HasPinner> {

    fun isMoreIconVisible(isVisible: Boolean) = pinMoreIconView.setVisible(isVisible)

    override fun render(item: HasPinner) {
        // The suppression silences the deprecation warning raised by reading pinInfo.
        @Suppress("DEPRECATION")
        val pinInfo = item.pinInfo
        rootView.setVisible(pinInfo != null)
        pinnerNameTextView.text = pinInfo
    }
}
