/*
 * Describes what the compose button offers and the actions it can take, with an id resource for
 * one of them.
 */
package com.vallelix.ui.view

import android.view.View
import nl.vallelix.vallelix.R

/** What the floating compose button of a screen offers: nothing, one action, or a menu of several. */
sealed class FabState {
    data object NONE : FabState()
    data class SINGLE(val action: FabAction) : FabState()
    data class MULTIPLE(val actions: List<FabAction>) : FabState()
}

/** The actions a compose button offers; [id] names the button of an action that has one of its own. */
enum class FabAction {
    UPDATE,
    POLL,
    NEWS,
    START_CHAT,
    PUBLIC_EVENT,
    ADD;

    /**
     * Every other action gets View.NO_ID, Android's value for a view with no id.
     */
    val id: Int get() = if (this == PUBLIC_EVENT) R.id.fab_event_public else View.NO_ID
}
