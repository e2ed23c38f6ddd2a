/*
 * Measures and places the thread layout by passing Compose measurement to a constraint Measurer.
 * The Measurer solves the constraint set for the children and reports a size. That size becomes
 * the layout size, and the children are then placed from the same Measurer's results.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

// Reads both states during measurement so that changes to either trigger a remeasure
private class ConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        contentTracker.value // Mark that we have observed this state
        // The solved width and height depend on the incoming constraints, the layout direction and
        // the constraint set; optimizationLevel is passed through unchanged.
        val placeable = measurer.performMeasure(
            constraints = constraints,
            layoutDirection = layoutDirection,
            constraintSet = constraintSet,
            measurables = measurables,
            optimizationLevel = optimizationLevel
        )
        remeasureRequesterState.value // Mark that we have observed this state
        // The placement block runs after measuring, so performLayout reuses the positions the
        // measure step just computed.
        return layout(placeable.width, placeable.height) {
            measurer.performLayout(this, measurables)
        }
    }
}
