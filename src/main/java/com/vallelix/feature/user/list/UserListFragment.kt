package com.vallelix.feature.user.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.UserListAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.feature.event.audience.OnAudienceRefreshListener
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.api.response.MessageResponse.RsvpStatus
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.ui.event.EventObserver
import com.vallelix.ui.event.user.UserListEvents
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType
import com.vallelix.usecase.kvi.AnalyticsWrapper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentUserListBinding

/**
 * A list of users, loaded page by page as it scrolls ([UserListViewModel]); pulled down, it loads
 * again. As a page of an event's audience it lists the members who gave one answer and tells the
 * hosting [OnAudienceRefreshListener] how many they are.
 */
@AndroidEntryPoint(Fragment::class)
class UserListFragment : Hilt_UserListFragment() {

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    private val viewModel: UserListViewModel by viewModels()

    private val rsvpFilter: RsvpStatus?
        get() = BundleCompat.getSerializable(requireArguments(), ARG_RSVP, RsvpStatus::class.java)

    private val collectionType: UsersCollectionType
        get() = BundleCompat.getSerializable(requireArguments(), ARG_COLLECTION_TYPE, UsersCollectionType::class.java)!!

    /** Lists again from the first page, e.g. after its members changed. */
    fun refresh() = viewModel.onSwipeToRefresh()

    /** Lists the users whose name holds [term] (all when empty). */
    fun search(term: String) = if (term.isEmpty()) viewModel.clearSearch() else viewModel.search(term)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentUserListBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentUserListBinding.bind(view)
        val args = requireArguments()
        val adapter = UserListAdapter(
            requireContext(),
            { user: UserResponse -> viewModel.onUserClicked(user) },
            { user: UserResponse -> viewModel.onChatClicked(user) },
            when (collectionType) {
                UsersCollectionType.AUDIENCE -> UserListAdapter.ItemType.AUDIENCE
                UsersCollectionType.BIRTHDAYS -> UserListAdapter.ItemType.BIRTHDAYS
                else -> UserListAdapter.ItemType.USERS
            },
            rsvpFilter,
            args.getBoolean(ARG_CHAT_ENABLED),
        )
        // Scrolling near the end of the loaded users loads the next page.
        adapter.setItemBoundListener { position -> if (position >= adapter.itemCount - LOAD_MORE_DISTANCE) viewModel.onLazyLoadTriggered() }
        binding.userListRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.userListRecyclerView.adapter = adapter
        binding.userListRefreshLayout.setOnRefreshListener { viewModel.onSwipeToRefresh() }

        viewModel.observeUiState(viewLifecycleOwner) { state ->
            binding.userListRefreshLayout.isRefreshing = state is UserListUiState.Loading && adapter.itemCount == 0
            when (state) {
                is UserListUiState.Success -> {
                    binding.userListEmptyText.visibility = View.GONE
                    adapter.setItems(state.users)
                    rsvpFilter?.let { (activity as? OnAudienceRefreshListener)?.onRefresh(it, state.total) }
                }
                is UserListUiState.Empty -> {
                    adapter.setItems(emptyList())
                    binding.userListEmptyText.text = state.descriptionOverride ?: getString(R.string.USER_LIST_EMPTY)
                    binding.userListEmptyText.visibility = View.VISIBLE
                    rsvpFilter?.let { (activity as? OnAudienceRefreshListener)?.onRefresh(it, 0) }
                }
                is UserListUiState.Error -> ErrorHandler.handleError(activity, state.throwable)
                else -> Unit
            }
        }
        viewModel.observePronouns(viewLifecycleOwner) { (pronouns, isEnabled) ->
            @Suppress("UNCHECKED_CAST")
            adapter.setPronouns(pronouns as List<PronounsResponse.Options>?, isEnabled)
        }
        viewModel.observeEvents(viewLifecycleOwner, EventObserver { event ->
            when (event) {
                is UserListEvents.BlockNavigateToAnonymizedUser ->
                    Toast.makeText(requireContext(), R.string.USER_LIST_ANONYMIZED_USER, Toast.LENGTH_SHORT).show()
                is UserListEvents.NavigateToUserDetail ->
                    startActivity(UserActivity.getStartIntent(requireContext(), event.networkEid, event.userEid))
                is UserListEvents.NavigateToConversation ->
                    startActivity(ConversationThreadActivity.getNewConversationIntent(requireContext(), event.userEid))
            }
        })
        // A page the pager recreates gets a new view model, which starts loading here; a view model kept through a
        // turn of the screen shows the users it holds, and tells the new host how many they are.
        if (viewModel.uiState.value == null) {
            viewModel.init(
                collectionType,
                args.getString(ARG_NETWORK_EID)!!,
                args.getString(ARG_GROUP_EID),
                args.getString(ARG_PARENT_EID),
                rsvpFilter,
            )
        } else {
            adapter.setItems(viewModel.usersList.toList())
            rsvpFilter?.let { (activity as? OnAudienceRefreshListener)?.onRefresh(it, viewModel.usersList.size) }
        }
    }

    companion object {
        private const val ARG_NETWORK_EID = "network_eid"
        private const val ARG_PARENT_EID = "parent_eid"
        private const val ARG_RSVP = "rsvp"
        private const val ARG_COLLECTION_TYPE = "collection_type"
        private const val ARG_GROUP_EID = "group_eid"
        private const val ARG_CHAT_ENABLED = "chat_enabled"

        /** Within this many rows of the end, the next page is loaded. */
        private const val LOAD_MORE_DISTANCE = 5

        /** The members of event [eventEid]'s audience who answered [rsvp]. */
        fun getAudienceMembersInstance(networkEid: String, eventEid: String, rsvp: RsvpStatus): UserListFragment =
            UserListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_NETWORK_EID, networkEid)
                    putString(ARG_PARENT_EID, eventEid)
                    putSerializable(ARG_RSVP, rsvp)
                    putSerializable(ARG_COLLECTION_TYPE, UsersCollectionType.AUDIENCE)
                }
            }

        /** The list of [collectionType] in [networkEid]; rows offer a chat with the user when [isChatEnabled]. */
        fun getInstance(networkEid: String, collectionType: UsersCollectionType, isChatEnabled: Boolean): UserListFragment =
            UserListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_NETWORK_EID, networkEid)
                    putSerializable(ARG_COLLECTION_TYPE, collectionType)
                    putBoolean(ARG_CHAT_ENABLED, isChatEnabled)
                }
            }

        /** The users of message [messageEid] of [collectionType] (its readers or acknowledgers). */
        fun getMessageUsersInstance(networkEid: String, messageEid: String, collectionType: UsersCollectionType): UserListFragment =
            getInstance(networkEid, collectionType, false).apply { requireArguments().putString(ARG_PARENT_EID, messageEid) }

        /** The members of group [groupEid]. */
        fun getGroupMembersInstance(networkEid: String, groupEid: String): UserListFragment =
            getInstance(networkEid, UsersCollectionType.GROUP_MEMBERS, false).apply { requireArguments().putString(ARG_GROUP_EID, groupEid) }

        /** The network's people, or those of group [groupEid] when given. */
        fun getUsersInstance(networkEid: String, groupEid: String?): UserListFragment =
            getInstance(networkEid, UsersCollectionType.USERS, false).apply { requireArguments().putString(ARG_GROUP_EID, groupEid) }
    }
}
