/*
 * Turns posted actions into a LiveData UI state. postAction feeds a shared flow, the interactor
 * maps actions to results, and the subclass reducer folds each result into the previous state,
 * starting from the default state. Repeated equal states are dropped before being set. Both
 * observe paths reset the current state's id first.
 */
package com.vallelix.viewmodel.coroutines

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.ui.state.UiState
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.viewmodel.ViewModelUiState
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

abstract class CoViewModel<Action, Result, State : UiState>(
    interactor: CoInteractor<Action, Result>
) : ViewModel(), ViewModelUiState<State> {

    val uiState = MutableLiveData<State>()

    /**
     * replay = 1 hands the latest action to a late subscriber. The 64 extra slots let tryEmit
     * succeed while the collector is busy; once they are full, tryEmit returns false and the
     * action is lost.
     */
    private val sharedFlow = MutableSharedFlow<Action>(replay = 1, extraBufferCapacity = 64)

    init {
        viewModelScope.launch {
            interactor.actionProcessor(sharedFlow)
                .scan(getDefaultState()) { state, result -> stateReducer()(state, result) }
                .distinctUntilChanged()
                .collect { uiState.value = it }
        }
    }

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<State>) {
        resetState()
        uiState.observe(owner) {
            observer.onChanged(it!!)
        }
    }

    @Composable
    fun observeUiState(): androidx.compose.runtime.State<State> {
        resetState()
        return uiState.observeAsState(getDefaultState())
    }

    private fun resetState() {
        val value = this.uiState.value
        if (value is UiStateWithId) {
            value.resetId()
            // Reassigning the same object dispatches it again, so active observers see the reset
            // id.
            this.uiState.value = value
        }
    }

    protected abstract fun getDefaultState(): State

    protected abstract fun stateReducer(): (State, Result) -> State

    fun postAction(action: Action) {
        sharedFlow.tryEmit(action)
    }
}
