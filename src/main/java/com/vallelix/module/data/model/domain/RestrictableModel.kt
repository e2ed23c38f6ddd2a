/*
 * Describes which interactions a restrictable message allows, as three independent flags grouped
 * in one value class.
 */
package com.vallelix.module.data.model.domain

/**
 * A message whose interactions can be restricted: locked entirely, or with comments and/or
 * reactions turned off.
 */
interface RestrictableModel : MessageModel {
    val restrictionState: State

    data class State(
        val isLocked: Boolean,
        val isCommentDisabled: Boolean,
        val isReactionDisabled: Boolean,
    ) {
        /**
         * True only when both flags are set. A locked state with both flags false still gives
         * false, because this property reads neither isLocked nor anything else.
         */
        val isCommentsAndReactionDisabled: Boolean
            get() = isCommentDisabled && isReactionDisabled

        companion object {
            /**
             * Nothing restricted.
             */
            val OPEN = State(isLocked = false, isCommentDisabled = false, isReactionDisabled = false)
        }
    }
}
