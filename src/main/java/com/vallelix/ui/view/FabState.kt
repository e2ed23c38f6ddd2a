package com.vallelix.ui.view

/** What the host activity's floating action button offers on a screen. */
enum class FabState {
    NONE,
}
