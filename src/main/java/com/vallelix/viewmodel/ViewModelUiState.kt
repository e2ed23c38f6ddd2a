/*
 * The contract by which a screen subscribes to its view model's state, typed by the kind of
 * UiState that view model produces.
 */
package com.vallelix.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.vallelix.ui.state.UiState

/**
 * A view model whose screen observes its state, for as long as owner is active.
 */
interface ViewModelUiState<State : UiState> {

    fun observeUiState(owner: LifecycleOwner, observer: Observer<State>)
}
