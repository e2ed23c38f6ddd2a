/*
 * Screen state holding two one-shot events, a started download and an error, with its id supplied
 * by UiStateWithIdDelegate.
 */
package com.vallelix.feature.filepreview

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class AttachmentOptionsState(
    val downloadStarted: OneShot<Unit>,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate()
