/*
 * Constraint block that fills the parent's width and stretches vertically from the parent's top to
 * the divider's top.
 */
package com.vallelix.feature.conversations.thread

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ConstrainAboveDivider(private val divider: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top)
            bottom.linkTo(divider.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
