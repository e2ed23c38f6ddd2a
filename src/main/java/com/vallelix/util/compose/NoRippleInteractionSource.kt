/*
 * Interaction source that discards every interaction: tryEmit reports success, emit does nothing,
 * and interactions is an empty flow, so indications observing it see no presses.
 */
package com.vallelix.util.compose

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class NoRippleInteractionSource : MutableInteractionSource {
    override val interactions: Flow<Interaction>
        get() = emptyFlow()

    override fun tryEmit(interaction: Interaction): Boolean {
        return true
    }

    override suspend fun emit(interaction: Interaction) {
    }
}
