/*
 * Keeps the recipients list state for one message. init subscribes and loads the first page, and
 * loadMore asks for the page after the items already shown. HasMoreChanged and Error both end
 * loading. Results of any other kind leave the state unchanged.
 */
package com.vallelix.viewmodel.recipients

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MessageRecipientsListViewModel @Inject constructor(
    interactor: MessageRecipientsListInteractor,
) : CoViewModel<Action, Result, MessageRecipientsListState>(interactor) {

    private var isInited = false

    override fun getDefaultState() =
        MessageRecipientsListState(items = emptyList(), isLoading = true, isLastPage = false, error = OneShot.empty())

    override fun stateReducer(): (MessageRecipientsListState, Result) -> MessageRecipientsListState = { state, result ->
        when (result) {
            is MessageRecipientsListResult.ItemsLoaded -> state.copy(items = result.items)
            MessageRecipientsListResult.LoadingStarted -> state.copy(isLoading = true)
            is MessageRecipientsListResult.HasMoreChanged -> state.copy(isLoading = false, isLastPage = !result.hasMore)
            is MessageRecipientsListResult.Error -> state.copy(isLoading = false, error = OneShot(result.error))
            else -> state
        }
    }

    /** Lists the recipients of [messageEid], starting with the first page; a second call changes nothing. */
    fun init(networkEid: String, messageEid: String) {
        if (isInited) return
        isInited = true
        // The subscription is posted before the first load.
        postAction(MessageRecipientsListAction.SubscribeToData(messageEid))
        loadMore(networkEid, messageEid)
    }

    fun loadMore(networkEid: String, messageEid: String) {
        // The offset is the number of items shown. The first call, with none, loads from 0 and
        // restarts the list; with 30 shown it asks from 30. Nothing here checks loading or the
        // last page; a newer load cancels one still running in the interactor.
        postAction(MessageRecipientsListAction.LoadData(networkEid, messageEid, uiState.value?.items?.size ?: 0))
    }
}
