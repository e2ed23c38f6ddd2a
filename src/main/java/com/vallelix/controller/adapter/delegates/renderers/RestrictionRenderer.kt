/*
 * Chooses between a message's footer and its lock notice from the model's restriction state. The
 * notice text is picked by message type through StringProvider.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.Restrictable
import com.vallelix.usecase.StringProvider

/**
 * What a message's restrictions leave of its footer: a locked message shows its lock notice instead of the footer's
 * buttons; one with both comments and reactions off shows neither.
 */
class RestrictionRenderer(
    private val containerView: View,
    private val restrictionLayout: View,
    private val restrictionTextView: TextView,
    private val stringProvider: StringProvider,
) : Renderer<Restrictable> {

    override fun render(item: Restrictable) {
        val state = item.restrictionState
        restrictionLayout.setVisible(state.isLocked)
        // Locked takes precedence: a locked message hides the footer whatever the disabled flag
        // says. An unlocked message hides the footer only when comments and reactions are both
        // off.
        containerView.setVisible(!state.isLocked && !state.isCommentsAndReactionDisabled)
        restrictionTextView.text = if (state.isLocked) stringProvider.getLockMessage(item.type.type) else null
    }
}
