/*
 * Holds the birthdays screen state: a one-shot error and a chat flag, which the fragment waits on
 * until it is non-null.
 */
package com.vallelix.feature.birthdays

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class BirthdaysState(val error: OneShot<Throwable?>, val isChatEnabled: Boolean?) : UiStateWithId by UiStateWithIdDelegate()
