/*
 * Holds the state of a paged list of groups. init stores the network and query and posts the first
 * load, loadMore asks for further pages, and a membership tap posts a join or a leave. The reducer
 * folds the interactor's results into items, loading and last-page flags, and one-shot errors and
 * snackbars. Each loaded list is mapped as a whole, because whether a local department may be
 * joined depends on the membership of every group in it.
 */
package com.vallelix.viewmodel.groups

import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.ui.models.GroupItemUiModel
import com.vallelix.ui.models.MembershipType
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.groups.GroupsListState.SnackbarType
import com.vallelix.viewmodel.rx.OneShot
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * A list of groups ([GroupsListQuery]): business units open on their local departments; other groups are joined
 * and left from the list. In a unit's local departments a member who doesn't administer the unit joins one only
 * while in none.
 */
@HiltViewModel
internal class GroupsListViewModel @Inject constructor(
    interactor: GroupsListInteractor,
) : CoViewModel<GroupsListAction, GroupsListResult, GroupsListState>(interactor) {

    /**
     * Set by init and read by loadMore and onMembershipClicked. Both are lateinit, so calling
     * either method before init throws.
     */
    private lateinit var networkEid: String
    private lateinit var query: GroupsListQuery

    override fun getDefaultState() =
        GroupsListState(items = emptyList(), isLoading = true, isLastPage = false, error = OneShot.empty(), showSnackbar = OneShot.empty())

    override fun stateReducer(): (GroupsListState, GroupsListResult) -> GroupsListState = { state, result ->
        when (result) {
            GroupsListResult.LoadingStarted -> state.copy(isLoading = true)
            GroupsListResult.LoadingFinished -> state.copy(isLoading = false)
            is GroupsListResult.ItemsLoaded -> {
                // Each loaded item is a pair, and only its first element is used, taken as a group
                // response.
                @Suppress("UNCHECKED_CAST")
                val groups = result.items.map { it.first as GroupResponse }
                state.copy(items = groups.map { toUiModel(it, groups, result.loadingInProgress) })
            }
            is GroupsListResult.HasMoreChanged -> state.copy(isLastPage = !result.hasMore)
            is GroupsListResult.Error -> state.copy(isLoading = false, error = OneShot(result.error))
            GroupsListResult.JoinedGroup -> state.copy(showSnackbar = OneShot(SnackbarType.JOINED))
            GroupsListResult.LeftGroup -> state.copy(showSnackbar = OneShot(SnackbarType.LEFT))
            GroupsListResult.RequestedMembershipGroup -> state.copy(showSnackbar = OneShot(SnackbarType.REQUEST_SENT))
        }
    }

    fun init(networkEid: String, query: GroupsListQuery) {
        // Only the first call counts: once query is set, later calls post nothing, whatever their
        // arguments.
        if (this::query.isInitialized) return
        this.networkEid = networkEid
        this.query = query
        postAction(GroupsListAction.LoadData(networkEid, query))
    }

    fun loadMore() {
        val state = uiState.value ?: return
        // The default state is loading, so no page is requested until the first load finishes.
        // While a load runs or after the last page, this does nothing.
        if (!state.isLoading && !state.isLastPage) postAction(GroupsListAction.LoadMore(networkEid, query))
    }

    /**
     * canLeave mirrors membership, so a member's tap leaves the group and anyone else's tap joins
     * it.
     */
    fun onMembershipClicked(item: GroupItemUiModel) = postAction(
        if (item.canLeave) GroupsListAction.LeaveGroup(networkEid, item.eid) else GroupsListAction.JoinGroup(networkEid, item.eid)
    )

    private fun toUiModel(group: GroupResponse, all: List<GroupResponse>, inProgress: Set<String>): GroupItemUiModel {
        val type = GroupType.parse(group.groupType)
        val isMember = group.endUserMetadata?.isMember == true
        // Outside local departments, or for an admin, anyone may join. Otherwise joining is open
        // only while the user belongs to none of the listed groups. With three departments and
        // membership in one, the other two get no action and the one already held still offers
        // leaving.
        val mayJoin = !query.isLocalDepartments || query.isAdmin || all.none { it.endUserMetadata?.isMember == true }
        return GroupItemUiModel(
            eid = group.eid,
            avatar = group.emblemThumbnailUrl ?: group.defaultEmblemThumbnailUrl.orEmpty(),
            groupType = type,
            membershipType = if (isMember) MembershipType.NO_MEMBERSHIP else MembershipType.JOIN_GROUP,
            membersCount = group.numMembers,
            name = group.name,
            canLeave = isMember,
            role = group.endUserMetadata?.role,
            isRequestInProgress = group.eid in inProgress,
            action = when {
                // Business units and organizations always open onward, whatever the membership, so
                // this case is checked before membership.
                type == GroupType.BUSINESS_UNIT || type == GroupType.ORGANIZATION -> GroupItemUiModel.Action.NEXT
                isMember || mayJoin -> GroupItemUiModel.Action.MEMBERSHIP
                else -> GroupItemUiModel.Action.NONE
            },
            collectionType = GroupsCollectionType.MY_GROUPS,
        )
    }
}
