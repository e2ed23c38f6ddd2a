/*
 * Forces a constraint layout to measure again. It flips a boolean state that is read during
 * measurement and flags the constraint set so it is applied again.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

private class RemeasureAction(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        // Toggling instead of setting true makes every call a real state change, even when called
        // repeatedly.
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }
}
