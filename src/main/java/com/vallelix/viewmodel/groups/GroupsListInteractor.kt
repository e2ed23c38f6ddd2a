/*
 * Holds the groups loaded so far and the eids of groups with a join or leave running. Every action
 * becomes results in its own flow on the injected dispatcher, so joins and loads can overlap.
 * Every change emits ItemsLoaded with the whole list and a copy of the busy set; a failure in any
 * action emits Error and leaves the stream running.
 */
package com.vallelix.viewmodel.groups

import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Call
import retrofit2.HttpException

/**
 * Groups of a network page by page from the server, with joining and leaving them; each change lists the groups
 * loaded so far again, with the groups whose join or leave is still under way.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class GroupsListInteractor @Inject constructor(
    private val service: VallelixService,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) : CoInteractor<GroupsListAction, GroupsListResult> {

    private var groups = emptyList<GroupResponse>()
    private val inProgress = mutableSetOf<String>()

    /**
     * LoadData starts at offset 0; LoadMore starts at the number of groups held when it runs, e.g.
     * 60 after two full pages.
     */
    override fun actionProcessor(action: Flow<GroupsListAction>): Flow<GroupsListResult> = action.flatMapMerge { a ->
        flow {
            when (a) {
                is GroupsListAction.LoadData -> load(a.networkEid, a.query, 0)
                is GroupsListAction.LoadMore -> load(a.networkEid, a.query, groups.size)
                is GroupsListAction.JoinGroup -> change(a.networkEid, a.groupEid, GroupsListResult.JoinedGroup) { service.joinGroup(a.networkEid, a.groupEid) }
                is GroupsListAction.LeaveGroup -> change(a.networkEid, a.groupEid, GroupsListResult.LeftGroup) { service.leaveGroup(a.networkEid, a.groupEid) }
            }
        }.catch { emit(GroupsListResult.Error(it)) }.flowOn(dispatcher)
    }

    private suspend fun FlowCollector<GroupsListResult>.load(networkEid: String, query: GroupsListQuery, offset: Int) {
        emit(GroupsListResult.LoadingStarted)
        val filters = buildMap {
            // The types are joined with commas, e.g. two types give a,b; parent is added only when
            // parentEid is set.
            put("groupType", query.groupTypes.joinToString(","))
            query.parentEid?.let { put("parent", it) }
        }
        // execute throws on a failed or empty response, so the list keeps its old groups and no
        // LoadingFinished follows; the catch emits Error instead.
        val page = execute(service.getGroups(networkEid, PAGE_SIZE, offset, filters)).groups
        groups = (if (offset == 0) emptyList() else groups) + page
        emitItems()
        // A full page of 30 means there may be more and 29 means the end, so an exact multiple of
        // 30 costs one more, empty, request.
        emit(GroupsListResult.HasMoreChanged(page.size == PAGE_SIZE))
        emit(GroupsListResult.LoadingFinished)
    }

    /** Joins or leaves ([call]), then has the group again as the server now holds it. */
    private suspend fun FlowCollector<GroupsListResult>.change(
        networkEid: String,
        groupEid: String,
        done: GroupsListResult,
        call: () -> Call<*>,
    ) {
        synchronized(inProgress) { inProgress += groupEid }
        emitItems()
        try {
            val response = call().execute()
            if (!response.isSuccessful) throw HttpException(response)
            val updated = execute(service.getGroup(networkEid, groupEid))
            // Keeps the parent of the listed entry, so emitItems pairs the group as it was loaded;
            // a group that is not in the list changes nothing.
            groups = groups.map { if (it.eid == groupEid) updated.copy(parent = it.parent) else it }
            emit(done)
        } finally {
            // Runs on success and on failure alike, so a failed join never leaves the group
            // marked; after a failure the exception then reaches catch.
            synchronized(inProgress) { inProgress -= groupEid }
            emitItems()
        }
    }

    private suspend fun FlowCollector<GroupsListResult>.emitItems() {
        // Pairs each group with its parent's eid, or with null when it has no parent, and copies
        // the busy set under the lock so the emitted set does not change later.
        emit(GroupsListResult.ItemsLoaded(groups.map { it to it.parent?.eid }, synchronized(inProgress) { inProgress.toSet() }))
    }

    private fun <T> execute(call: Call<T>): T {
        val response = call.execute()
        // A successful response without a body also throws an HttpException.
        return response.body()?.takeIf { response.isSuccessful } ?: throw HttpException(response)
    }

    private companion object {
        const val PAGE_SIZE = 30
    }
}
