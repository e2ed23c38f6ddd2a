/*
 * Drives a paged user list screen. init stores the query parameters, clears the accumulated list,
 * and starts both the first fetch and a one-off pronouns lookup. Each fetch sets Loading and asks
 * GetUsersUseCase for LOADING_COUNT users, starting at the current list size; a UsersCallback
 * built with the search flag and this view model is passed along. Refresh, a changed search term
 * and a resume while terms are shown all clear the list first, so paging restarts at offset zero.
 * Click handlers turn a user into a one-shot navigation event.
 */
package com.vallelix.feature.user.list

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.api.response.MessageResponse.RsvpStatus
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.UserModel.UserState
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.event.Event
import com.vallelix.ui.event.EventObserver
import com.vallelix.ui.event.user.UserListEvents
import com.vallelix.ui.state.UiState
import com.vallelix.usecase.GetUsersUseCase
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType
import com.vallelix.usecase.StringProvider
import com.vallelix.viewmodel.ViewModelUiEvents
import com.vallelix.viewmodel.ViewModelUiState

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

@HiltViewModel
class UserListViewModel @Inject constructor(
    private val fetchUsersUseCase: GetUsersUseCase,
    internal val stringProvider: StringProvider,
    private val networkRepository: NetworkRepositoryCo,
    private val pronounsRepository: PronounsRepository
) : ViewModel(), ViewModelUiState<UiState>, ViewModelUiEvents<UserListEvents> {

    companion object {
        /**
         * This is the page size. With the offset taken from usersList.size, after one full page
         * the next request asks for offset 20 and limit 20.
         */
        private const val LOADING_COUNT = 20
    }

    internal lateinit var collectionType: UsersCollectionType

    /**
     * init must run before any fetch, because getUsers reads this value and collectionType.
     */
    private lateinit var networkEid: String
    private var groupId: String? = null
    private var parentId: String? = null
    private var rsvpFilter: RsvpStatus? = null
    /**
     * A null value means no search. fetchSearch compares against it to skip repeated terms.
     */
    private var searchTerm: String? = null

    /**
     * The paging guards in onLazyLoadTriggered and onResume branch on the current value held here.
     */
    internal val uiState = MutableLiveData<UiState>()
    val eventsState = MutableLiveData<Event<UserListEvents>>()

    /**
     * The size of this list is the offset for the next page, so clearing it makes the following
     * fetch start again from offset zero.
     */
    internal val usersList = ArrayList<UserResponse>()
    /**
     * The first value is the pronoun list, or null if the flow ends without emitting. The second
     * value is whether the active network has pronouns enabled.
     */
    private val pronouns = MutableLiveData<Pair<List<*>?, Boolean>>()

    @Suppress("LongParameterList")
    fun init(
        collectionType: UsersCollectionType,
        networkEid: String,
        groupId: String?,
        parentId: String?,
        rsvpFilter: RsvpStatus?
    ) {
        this.networkEid = networkEid
        this.groupId = groupId
        this.parentId = parentId
        this.rsvpFilter = rsvpFilter
        this.collectionType = collectionType

        // The list is cleared before fetching so that calling init again starts from offset zero
        // instead of appending to an earlier list.
        usersList.clear() // this clears data

        getUsers()
        getPronouns()
    }

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<UiState>) =
        uiState.observe(owner, Observer { observer.onChanged(it) })

    fun observePronouns(owner: LifecycleOwner, observer: Observer<Pair<List<*>?, Boolean>>) =
        pronouns.observe(owner, Observer { observer.onChanged(it) })

    override fun observeEvents(owner: LifecycleOwner, observer: EventObserver<UserListEvents>) =
        eventsState.observe(owner, Observer { observer.onChanged(it) })

    /**
     * The list is refetched from the start only when the last state was DisplayTerms. In any other
     * state, resuming keeps the current list.
     */
    fun onResume() {
        if (uiState.value is UserListUiState.DisplayTerms) {
            // terms may have been accepted, fetch again
            usersList.clear() // this clears data
            getUsers()
        }
    }

    fun onSwipeToRefresh() {
        usersList.clear() // this clears data
        getUsers()
    }

    fun onLazyLoadTriggered() {
        // don't fetch if already fetching
        if (uiState.value is UserListUiState.Loading) return

        // don't fetch if there are all loaded already
        if (uiState.value is UserListUiState.AllUsersLoaded) return

        // don't fetch if initial fetch wasn't performed
        if (usersList.isEmpty()) return

        // All guards have passed, so this appends the next page. For example, after two full pages
        // the offset is 40.
        getUsers()
    }

    fun onUserClicked(user: UserResponse) {
        val userModel = user.toModel()

        // Anonymized users produce a blocking event instead of navigation to the detail screen.
        if (userModel.userState == UserState.ANONYMIZED) {
            eventsState.value = Event(UserListEvents.BlockNavigateToAnonymizedUser)
        } else {
            eventsState.value = Event(
                UserListEvents.NavigateToUserDetail(
                    networkEid = networkEid,
                    userEid = userModel.eid
                )
            )
        }
    }

    fun onChatClicked(user: UserResponse) {
        val userModel = user.toModel()
        eventsState.value = Event(
            UserListEvents.NavigateToConversation(
                networkEid = networkEid,
                userEid = userModel.eid
            )
        )
    }

    /**
     * Searches users by passing the search term to the users fetch.
     */
    fun search(searchTerm: String) {
        fetchSearch(searchTerm)
    }

    fun clearSearch() {
        // Passing null resets the search. If no search was active, fetchSearch returns early and
        // nothing is fetched.
        fetchSearch(null)
    }

    private fun fetchSearch(searchTerm: String?) {
        // do not search if search string is the same
        if (searchTerm == this.searchTerm) return

        // The term must be stored before getUsers runs, because the request reads this.searchTerm.
        this.searchTerm = searchTerm
        usersList.clear()
        getUsers(isSearch = true)
    }

    /**
     * Call Use case to fetch the users.
     */
    private fun getUsers(isSearch: Boolean = false) {
        // Loading is set synchronously before the request starts, so a lazy-load trigger during
        // the fetch is ignored.
        uiState.value = UserListUiState.Loading

        fetchUsersUseCase.getUsers(
            networkEid = networkEid,
            groupId = groupId,
            parentId = parentId,
            rsvpFilter = rsvpFilter,
            searchTerm = searchTerm,
            collectionType = collectionType,
            offset = usersList.size,
            limit = LOADING_COUNT,
            callback = UsersCallback(isSearch, this)
        )
    }

    private fun getPronouns() {
        viewModelScope.launch {
            // This call suspends until the active network flow emits its first value.
            val activeNetwork = networkRepository.activeNetworkFlow.first()
            // The comparison with true treats a null setting as disabled.
            val isNetworkPronounsEnabled = activeNetwork.pronounsEnabled == true

            val pronouns = pronounsRepository.getPronounsListFlow(null).firstOrNull()

            // The qualifier is needed because the local pronouns value shadows the property.
            this@UserListViewModel.pronouns.value = Pair(
                first = pronouns,
                second = isNetworkPronounsEnabled
            )
        }
    }
}
