/*
 * Holds the pending navigation requests that a Compose screen hands to legacy navigation, one slot
 * per destination.
 */
package com.vallelix.util.bridge

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Identity comes from a new UiStateWithIdDelegate made for each instance, so every copy() made in
 * the reducer gets its own delegate.
 */
data class ComposeLegacyBridgeState(
    val navigateToNewsDetails: OneShot<String>,
    val navigateToEditNews: OneShot<String>,
    val navigateToEventDetails: OneShot<String>,
    val navigateToUpdateDetails: OneShot<String>,
    val navigateToPollDetails: OneShot<String>,
    val navigateToCommentThread: OneShot<Pair<String, String>>
) : UiStateWithId by UiStateWithIdDelegate()
