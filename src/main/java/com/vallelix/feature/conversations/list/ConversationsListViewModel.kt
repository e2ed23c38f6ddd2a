/*
 * Drives the conversations list screen: init and each public method only post a
 * ConversationsListAction, and the reducer from stateReducer turns each ConversationsListResult
 * into a new ConversationsListState, starting from getDefaultState. The interactor goes straight
 * to CoViewModel, while both mappers are used only inside the reducer.
 */
package com.vallelix.feature.conversations.list

import android.util.Log
import com.vallelix.feature.conversations.ConversationUiMapper
import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ConversationsListViewModel @Inject constructor(
    interactor: ConversationsListInteractor,
    private val conversationUiMapper: ConversationUiMapper,
    private val commonMappers: CommonMappers
) : CoViewModel<ConversationsListAction, ConversationsListResult, ConversationsListState>(interactor) {

    /**
     * Posted once when the ViewModel is built, before the UI can call any method.
     */
    init {
        postAction(ConversationsListAction.InitMainTopBar)
    }

    override fun getDefaultState() = ConversationsListState(
        conversations = emptyList(),
        isLoading = false,
        isRefreshing = false,
        hasMore = false,
        user = null,
        startNewConversation = OneShot.empty(),
        error = OneShot.empty()
    )

    override fun stateReducer(): (ConversationsListState, ConversationsListResult) -> ConversationsListState {
        // Every branch returns a copy of state or state itself, so untouched fields carry over.
        // LoadingStarted with isRefreshing = true gives isLoading = false and isRefreshing = true;
        // with false it gives the reverse, so the two flags are never both set by it.
        return { state, result ->
            when (result) {
                is ConversationsListResult.LoadingStarted -> state.copy(
                    isLoading = !result.isRefreshing,
                    isRefreshing = result.isRefreshing
                )
                is ConversationsListResult.LoadSuccessful -> state.copy(
                    conversations = result.conversationsList.map { conversation ->
                        val conv = conversation.details as? ConversationModel.ConversationDetail.Single
                        // The whole list is replaced, not appended. Presence is looked up only for
                        // Single conversations with a non-null otherUserEid; other conversations
                        // get a null status and locationHidden = false.
                        val eid = conv?.otherUserEid

                        val presenceStatusAndLocationHidden = if (conv != null && eid != null) {
                            result.presenceMap[eid]
                        } else null

                        val presenceStatus = presenceStatusAndLocationHidden?.first
                        // presenceMap values pair a status with a location-hidden flag; an eid
                        // missing from the map also yields false.
                        val locationHidden = presenceStatusAndLocationHidden?.second ?: false

                        conversationUiMapper.mapToUiModel(
                            result.activeUser,
                            conversation,
                            presenceStatus,
                            locationHidden
                        )
                    }
                )
                is ConversationsListResult.UserProfileLoaded -> state.copy(user = commonMappers.mapToUserUiModel(result.user))
                is ConversationsListResult.Error -> {
                    // Errors are only logged; the same state instance is returned, so the error
                    // field is not set here.
                    Log.e("ConversationsViewModel", "stateReducer", result.throwable)
                    state
                }
                is ConversationsListResult.LoadingFinished -> state.copy(isLoading = false, hasMore = result.hasMore, isRefreshing = false)
                is ConversationsListResult.StartNewConversation -> state.copy(startNewConversation = OneShot(result.networkEid))
            }
        }
    }

    /**
     * Posts the page load before the subscription, in that order, on every call.
     */
    fun loadConversations(nextPageUrl: String?) {
        postAction(ConversationsListAction.LoadConversations(isRefreshing = false, nextPageUrl = nextPageUrl))
        postAction(ConversationsListAction.SubscribeToConversations)
    }

    fun loadNewConversations() {
        postAction(ConversationsListAction.LoadNewConversations)
    }

    /**
     * A refresh always asks with no next page URL and, unlike loadConversations, posts no
     * subscription action.
     */
    fun refreshConversations() {
        postAction(ConversationsListAction.LoadConversations(isRefreshing = true, nextPageUrl = null))
    }

    fun startNewConversation() {
        postAction(ConversationsListAction.StartNewConversation)
    }

    fun subscribeToEmitter() {
        postAction(ConversationsListAction.SubscribeToEmitter)
    }

    fun unsubscribeToEmitter() {
        postAction(ConversationsListAction.UnsubscribeToEmitter)
    }

    fun resumeSubscriptionToEmitter() {
        postAction(ConversationsListAction.ResumeSubscriptionToEmitter)
    }

    fun pauseSubscriptionToEmitter() {
        postAction(ConversationsListAction.PauseSubscriptionToEmitter)
    }
}
