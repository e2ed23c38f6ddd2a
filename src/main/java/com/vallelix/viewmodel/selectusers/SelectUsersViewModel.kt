/*
 * Keeps a user picker's state without an interactor. Coroutines in the view model scope call the
 * service on the IO dispatcher, and every change goes through emit, which updates both the private
 * state and the observed LiveData. init loads the preselected users and then the first page;
 * loadData restarts paging for a new search; loadMore appends. Picks are kept apart from the list
 * and marked on it by shown. Loaded pages, exclusions and the current user are kept in fields, so
 * each change rebuilds the visible list from them.
 */
package com.vallelix.viewmodel.selectusers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.api.response.UsersCollectionResponse
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.IDBHandler
import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.viewmodel.ViewModelUiState
import com.vallelix.viewmodel.rx.OneShot
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.HttpException

/**
 * Users to pick from, page by page (the network's users, or a group's when picking task authors), searched by name,
 * and the users picked so far, in the order they were picked.
 */
@HiltViewModel
class SelectUsersViewModel @Inject constructor(
    private val service: VallelixService,
    private val dbHandler: IDBHandler,
    private val commonMappers: CommonMappers,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel(), ViewModelUiState<SelectUsersState> {

    private val uiState = MutableLiveData<SelectUsersState>()
    private var state = SelectUsersState(
        selectedUsers = emptyList(),
        allUsers = emptyList(),
        isLoading = false,
        hasMore = false,
        error = OneShot.empty(),
        selectionChanged = OneShot.empty(),
        checkLoadMore = OneShot.empty(),
    )

    /** The users of the pages loaded so far, as the server sent them (before excluding any). */
    private var loaded = emptyList<UserUiModel>()
    /**
     * Eids never shown: the caller's filtered eids plus, when asked, the current user's. Replaced
     * on every loadData.
     */
    private var excludedEids = emptySet<String>()
    /**
     * Kept after the first read that finds a profile; a null result is read again on the next
     * loadData.
     */
    private var currentUser: UserUiModel? = null
    /**
     * True only for an unsearched list, because a search stops the current user from being placed
     * first.
     */
    private var insertCurrentUser = false
    /**
     * The running load. loadData cancels it, and loadMore waits until it has ended.
     */
    private var loading: Job? = null
    private var isInited = false

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<SelectUsersState>) = uiState.observe(owner, observer)

    /** Loads the users picked beforehand and the first page; a second call changes nothing. */
    @Suppress("LongParameterList")
    fun init(
        networkEid: String,
        filteredEids: List<String>,
        preSelectedEids: List<String>,
        excludeCurrentUser: Boolean,
        insertCurrentUser: Boolean,
        taskAuthorsInfo: TaskAuthorsInfo?,
    ) {
        if (isInited) return
        isInited = true
        viewModelScope.launch {
            try {
                val preSelected = withContext(ioDispatcher) {
                    // Preselected users are fetched one by one, in order. One failure discards
                    // them all and shows the error, and the first page is still loaded.
                    preSelectedEids.map { eid -> map(execute(service.getUser(networkEid, eid, TimeZone.getDefault().id))) }
                }
                emit(state.copy(selectedUsers = preSelected, hasParticipant = preSelected.isNotEmpty()))
            } catch (e: Exception) {
                emit(state.copy(error = OneShot(e)))
            }
            // Runs after the preselection, so the first page is marked with those picks.
            loadData(networkEid, null, filteredEids, excludeCurrentUser, insertCurrentUser, taskAuthorsInfo)
        }
    }

    /** Starts the list again from its first page, with the users whose name matches [searchQuery] (all when null). */
    @Suppress("LongParameterList")
    fun loadData(
        networkEid: String,
        searchQuery: String?,
        filteredEids: List<String>,
        excludeCurrentUser: Boolean,
        insertCurrentUser: Boolean,
        taskAuthorsInfo: TaskAuthorsInfo?,
    ) {
        // A new search or filter replaces the load in progress, so the old load's page is not
        // applied to the new list.
        loading?.cancel()
        loading = viewModelScope.launch {
            emit(state.copy(isLoading = true))
            try {
                val me = currentUser ?: withContext(ioDispatcher) { dbHandler.getActiveProfileUser()?.let(::map) }
                currentUser = me
                excludedEids = filteredEids.toSet() + listOfNotNull(me?.eid?.takeIf { excludeCurrentUser })
                this@SelectUsersViewModel.insertCurrentUser = insertCurrentUser && searchQuery == null
                // Paging restarts at offset 0, because loadPage takes its offset from the loaded
                // count.
                loaded = emptyList()
                loadPage(networkEid, searchQuery, taskAuthorsInfo)
            } catch (e: Exception) {
                // Cancellation by a newer loadData is rethrown, so a replaced load shows no error.
                if (e is CancellationException) throw e
                emit(state.copy(isLoading = false, error = OneShot(e)))
            }
        }
    }

    /** Loads the next page of the list as last loaded. */
    fun loadMore(networkEid: String, searchQuery: String?, taskAuthorsInfo: TaskAuthorsInfo?) {
        // Does nothing while any load runs or once the last page is in. hasMore is false until the
        // first page arrives.
        if (loading?.isActive == true || !state.hasMore) return
        loading = viewModelScope.launch {
            emit(state.copy(isLoading = true))
            try {
                loadPage(networkEid, searchQuery, taskAuthorsInfo)
            } catch (e: Exception) {
                emit(state.copy(isLoading = false, error = OneShot(e)))
            }
        }
    }

    /** Picks [user], or unpicks them if picked. */
    fun toggleSelection(user: UserUiModel) {
        val selected = if (state.selectedUsers.any { it.eid == user.eid }) {
            state.selectedUsers.filter { it.eid != user.eid }
        } else {
            // Picks are stored unmarked and in the order picked; shown marks list entries by the
            // picks' eids.
            state.selectedUsers + user.copy(isSelected = false)
        }
        emit(withSelection(selected).copy(selectionChanged = OneShot(Unit)))
    }

    fun clearEntireSelection() = emit(withSelection(emptyList()).copy(selectionChanged = OneShot(Unit)))

    private suspend fun loadPage(networkEid: String, searchQuery: String?, taskAuthorsInfo: TaskAuthorsInfo?) {
        // The offset counts users loaded before exclusions, so hiding users doesn't shift paging.
        // With 20 loaded and 3 excluded, the next page still starts at 20.
        val offset = loaded.size
        val page = withContext(ioDispatcher) {
            execute(service.getUsers(networkEid, taskAuthorsInfo?.groupEid, null, null, searchQuery, offset, PAGE_SIZE))
        }
        loaded = loaded + page.users.map(::map)
        // Without a pagination total, the loaded count is taken as the total, so no further page
        // is offered.
        val total = page.pagination?.total ?: loaded.size
        emit(
            state.copy(
                allUsers = shown(state.selectedUsers),
                isLoading = false,
                hasMore = page.users.isNotEmpty() && loaded.size < total,
                checkLoadMore = OneShot(Unit),
            )
        )
    }

    /** The loaded users to show: the current user first where asked, without the excluded ones, picked ones marked. */
    private fun shown(selected: List<UserUiModel>): List<UserUiModel> {
        val me = currentUser?.takeIf { insertCurrentUser }
        val selectedEids = selected.map { it.eid }.toSet()
        // The current user is put first and removed from their loaded position to avoid a
        // duplicate. Exclusion applies afterwards, so an excluded current user is hidden even when
        // inserted.
        return (listOfNotNull(me) + loaded.filter { it.eid != me?.eid })
            .filter { it.eid !in excludedEids }
            .map { it.copy(isSelected = it.eid in selectedEids) }
    }

    private fun withSelection(selected: List<UserUiModel>) =
        state.copy(selectedUsers = selected, allUsers = shown(selected), hasParticipant = selected.isNotEmpty())

    private fun emit(newState: SelectUsersState) {
        state = newState
        uiState.value = newState
    }

    private fun map(user: UserResponse) = commonMappers.mapToUserUiModel(user.toModel())

    private fun <T> execute(call: Call<T>): T {
        val response = call.execute()
        // A null body counts as a failure even with a success code, and raises HttpException.
        return response.body()?.takeIf { response.isSuccessful } ?: throw HttpException(response)
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
