/*
 * Declares the id and reset a state needs; UiStateWithIdDelegate implements both with a shared
 * counter.
 */
package com.vallelix.ui.state

/**
 * A state with an id of its own, against which its OneShot values are claimed. resetId gives the
 * state a new id, so values claimed before are not handed out again when the same state is
 * delivered to a new observer.
 */
interface UiStateWithId : UiState {

    val id: Long

    fun resetId()
}
