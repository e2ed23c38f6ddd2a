/*
 * Lists a network's groups for the GroupsListQuery in the arguments, in a RecyclerView fed by
 * GroupsListViewModel. Each emitted state replaces the adapter's items wholesale, shows or hides
 * the empty text, and reports errors and join or leave results. Binding a row near the end asks
 * for the next page. The row's button goes to onMembershipClicked, and tapping a row opens
 * OrganizationActivity for NEXT items and GroupActivity for the rest. The factories choose the
 * group types and an optional title.
 */
package com.vallelix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.error.ErrorHandler
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.activities.GroupActivity
import com.vallelix.ui.activities.OrganizationActivity
import com.vallelix.ui.models.GroupItemUiModel
import com.vallelix.ui.view.FabState
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.groups.GroupsListQuery
import com.vallelix.viewmodel.groups.GroupsListState.SnackbarType
import com.vallelix.viewmodel.groups.GroupsListViewModel
import dagger.hilt.android.AndroidEntryPoint
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentGroupsListBinding

/**
 * A list of a network's groups ([GroupsListQuery]): a unit opens on its local departments, any other group on its
 * profile; the row's button joins or leaves the group.
 */
@AndroidEntryPoint(Fragment::class)
class GroupsListFragment : Hilt_GroupsListFragment() {

    private val viewModel: GroupsListViewModel by viewModels()
    private val fragmentBridgeViewModel: FragmentBridgeViewModel by activityViewModels()
    /**
     * Inner, so its rows can reach the view model, the resources and open.
     */
    private val adapter = Adapter()

    /**
     * Throws when missing; every factory sets it through of.
     */
    private val networkEid get() = requireArguments().getString(ARG_NETWORK_EID)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentGroupsListBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is only a local here; the view is bound again from the inflated root.
        val binding = FragmentGroupsListBinding.bind(view)
        val args = requireArguments()
        // Only factories with a title update the activity's bar; the local departments list passes
        // none and leaves the bar as it is.
        if (args.containsKey(ARG_TITLE)) {
            fragmentBridgeViewModel.updateActivityConfiguration(
                R.id.groupsScreen,
                ActivityConfiguration(getString(args.getInt(ARG_TITLE)), 4.0f, FabState.NONE, true),
            )
        }
        binding.groupsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.groupsRecyclerView.adapter = adapter
        viewModel.observeUiState(viewLifecycleOwner) { state ->
            adapter.items = state.items
            // Shown only once loading ends with no items, so it doesn't appear during the first
            // load.
            binding.groupsEmptyText.visibility = if (!state.isLoading && state.items.isEmpty()) View.VISIBLE else View.GONE
            state.error[state]?.let { ErrorHandler.handleError(activity, it) }
            state.showSnackbar[state]?.let {
                // Every value other than LEFT shows the joined message.
                val text = if (it == SnackbarType.LEFT) R.string.GROUP_LEFT_MESSAGE else R.string.GROUP_JOINED_MESSAGE
                Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
            }
        }
        // Every factory stores a query, so the !! holds for fragments built through them.
        viewModel.init(networkEid, BundleCompat.getSerializable(args, ARG_QUERY, GroupsListQuery::class.java)!!)
    }

    /**
     * NEXT items, the units, open with the whole item; the others open the group profile by eid.
     */
    private fun open(item: GroupItemUiModel) = startActivity(
        if (item.action == GroupItemUiModel.Action.NEXT) {
            OrganizationActivity.getStartIntent(requireContext(), networkEid, item)
        } else {
            GroupActivity.getStartIntent(requireContext(), networkEid, item.eid)
        }
    )

    private inner class Adapter : RecyclerView.Adapter<Adapter.ViewHolder>() {
        // Each assignment redraws every row through notifyDataSetChanged, with no diffing.
        var items: List<GroupItemUiModel> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_item_group, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            // Scrolling near the end of the loaded groups loads the next page.
            if (position >= items.size - LOAD_MORE_DISTANCE) viewModel.loadMore()
            holder.name.text = item.name
            // The count picks the plural form and also fills in the number.
            holder.members.text = resources.getQuantityString(R.plurals.GROUP_MEMBERS_COUNT, item.membersCount, item.membersCount)
            holder.itemView.setOnClickListener { open(item) }
            // The button shows only for MEMBERSHIP items, but its label and enabled state are set
            // for every row.
            holder.action.visibility = if (item.action == GroupItemUiModel.Action.MEMBERSHIP) View.VISIBLE else View.GONE
            holder.action.setText(if (item.canLeave) R.string.GROUP_LEAVE else R.string.GROUP_JOIN)
            // Disabled while this item's request runs, so its clicks are ignored until the state
            // clears the flag.
            holder.action.isEnabled = !item.isRequestInProgress
            // Listeners are set again on every bind because holders are reused across rows.
            holder.action.setOnClickListener { viewModel.onMembershipClicked(item) }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * requireViewById throws if row_item_group lacks the id.
             */
            val name: TextView = ViewCompat.requireViewById(view, R.id.groupName)
            val members: TextView = ViewCompat.requireViewById(view, R.id.groupMembers)
            val action: Button = ViewCompat.requireViewById(view, R.id.groupAction)
        }
    }

    companion object {
        private const val ARG_NETWORK_EID = "network_eid"
        private const val ARG_QUERY = "query"
        private const val ARG_TITLE = "title"
        /**
         * How many rows from the end binding starts asking for the next page.
         */
        private const val LOAD_MORE_DISTANCE = 5

        private fun of(networkEid: String, query: GroupsListQuery, title: Int?) = GroupsListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_NETWORK_EID, networkEid)
                putSerializable(ARG_QUERY, query)
                // Without a title the key is left out, and that absence is what onViewCreated
                // checks.
                title?.let { putInt(ARG_TITLE, it) }
            }
        }

        /** The local departments of unit [groupEid]; [isAdmin]: the user administers the unit. */
        @JvmStatic
        fun ofMyLocalDepartments(networkEid: String, groupEid: String, isAdmin: Boolean) =
            of(networkEid, GroupsListQuery(listOf("local_department"), groupEid, isLocalDepartments = true, isAdmin = isAdmin), null)

        /** The organization's business units. */
        @JvmStatic
        fun ofOrganization(networkEid: String) = of(networkEid, GroupsListQuery(listOf("business_unit")), R.string.MENU_ITEM_ORGANIZATION)

        /** The network's groups that one joins or leaves. */
        @JvmStatic
        fun ofBasicGroups(networkEid: String) =
            of(networkEid, GroupsListQuery(listOf("public", "restricted", "private")), R.string.MENU_ITEM_GROUPS)
    }
}
