/*
 * Snapshots the layout scope's container into a RawConstraintSet on each call: the first snapshot
 * seeds start and end, and later ones go to the channel once both are set.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintLayoutSync(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        val c = RawConstraintSet(scope.containerObject.clone())
        if (start.value != null && end.value != null) {
            channel.trySend(c)
        } else {
            start.value = c
            // end gets the same instance as start, so both hold one object.
            end.value = start.value
        }
    }
}
