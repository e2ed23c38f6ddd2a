/*
 * Holds a screen's toolbar and floating-button settings as an immutable value.
 */
package com.vallelix.ui.activities

import com.vallelix.ui.view.FabState

data class ActivityConfiguration @JvmOverloads constructor(
    val toolbarTitle: String,
    val toolbarElevation: Float,
    val fabState: FabState,
    val isUpButtonEnabled: Boolean,
    val isSearchButtonEnabled: Boolean = false,
    val isRestrictedContent: Boolean = false,
    val isToolbarVisible: Boolean? = true
)
