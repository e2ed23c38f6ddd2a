/*
 * The class is sealed, so a when over a RestrictionState can cover its three cases without an else
 * branch.
 */
package com.vallelix.storage.repository.news

/** A change of whether a news item may be commented on, reacted to, or both. */
sealed class RestrictionState {
    data class Commentable(val isEnabled: Boolean) : RestrictionState()
    data class Reactable(val isEnabled: Boolean) : RestrictionState()
    data class CommentableAndReactable(val isEnabled: Boolean) : RestrictionState()
}
