/*
 * Extends Message with its reactions, so code can handle any reactable message alike.
 */
package com.vallelix.ui.models

/**
 * A message the user can react to; reactions holds the counts by type and the user's own reaction.
 */
interface Reactable : Message {
    val reactions: Reactions
}
