/*
 * Constraint block that pins an element's bottom to the reference's top and its start and end to
 * the parent, leaving its top free.
 */
package com.vallelix.feature.conversations.thread

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ConstrainAboveReference(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            bottom.linkTo(reference.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
