package com.vallelix.ui.view

/** What the floating compose button of a screen offers: nothing, one action, or a menu of several. */
sealed class FabState {
    data object NONE : FabState()
    data class SINGLE(val action: FabAction) : FabState()
    data class MULTIPLE(val actions: List<FabAction>) : FabState()
}

/** The actions a compose button offers. */
enum class FabAction {
    UPDATE,
    POLL,
    NEWS,
    START_CHAT,
    PUBLIC_EVENT,
    ADD,
}
