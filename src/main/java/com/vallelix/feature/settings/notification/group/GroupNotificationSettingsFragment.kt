/*
 * Shows one network's per-group notification switches as a list, with a header row for all groups
 * above one row per group. The network's eid comes in through the arguments that newInstance sets,
 * and it is handed to the view model's load once. Every later state the view model posts replaces
 * all rows of the adapter. An error in that state goes to ErrorHandler and is then cleared. Taps
 * on rows go straight from the view holders to the view model's toggle and toggleAll, which post
 * the next state.
 */
package com.vallelix.feature.settings.notification.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.settings.notification.TitleListener
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.GroupNotificationHeaderUiModel
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.GroupNotificationItemUiModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ItemSettingsGroupNotificationBinding

/** Notifications per group: the user's groups, each turned on or off, and all of them at once from the header. */
@AndroidEntryPoint(Fragment::class)
class GroupNotificationSettingsFragment : Hilt_GroupNotificationSettingsFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: GroupNotificationSettingsViewModel by viewModels { viewModelFactory }

    /**
     * Kept as a field, so the same adapter and its rows are attached to each new RecyclerView that
     * onCreateView builds.
     */
    private val adapter = Adapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GroupNotificationSettingsFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view's lifecycle. After the error is handled, onErrorShown posts the
        // same rows without it, so a new view that receives the latest state does not show the
        // error again.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            adapter.rows = state.rows
            state.error?.let {
                ErrorHandler.handleError(activity, it)
                viewModel.onErrorShown()
            }
        }
        // Loads only when the view model has no state yet, so a recreated view keeps the rows
        // already loaded. The non-null assertion relies on the fragment having been made by
        // newInstance.
        if (viewModel.state.value == null) viewModel.load(requireArguments().getString(ARG_NETWORK_EID)!!)
    }

    /**
     * The title is set each time the screen starts, and only when the host activity implements
     * TitleListener.
     */
    override fun onStart() {
        super.onStart()
        (activity as? TitleListener)?.updateTitle(getString(R.string.NOTIFICATION_SETTINGS_GROUPS))
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var rows: List<GroupNotificationUiModel> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = rows.size

        /**
         * The header is the first row the view model posts, and every other row is a group.
         */
        override fun getItemViewType(position: Int) = if (rows[position] is GroupNotificationHeaderUiModel) HEADER else GROUP

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Both kinds of row use the same layout; the view type only chooses which holder wraps
            // it and which view-model callbacks that holder gets.
            val binding = ItemSettingsGroupNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return if (viewType == HEADER) {
                GroupNotificationHeaderViewHolder(binding, viewModel::toggleAll)
            } else {
                GroupNotificationSettingViewHolder(binding, viewModel::toggle, viewModel::toggle)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The casts hold because getItemViewType gives each row kind its own view type, so a
            // holder is only ever bound to the kind it was made for.
            when (val row = rows[position]) {
                is GroupNotificationHeaderUiModel -> (holder as GroupNotificationHeaderViewHolder).bindTo(row)
                is GroupNotificationItemUiModel -> (holder as GroupNotificationSettingViewHolder).bindTo(row)
            }
        }
    }

    companion object {
        private const val ARG_NETWORK_EID = "NETWORK_EID"
        private const val HEADER = 0
        private const val GROUP = 1

        fun newInstance(networkEid: String) = GroupNotificationSettingsFragment().apply {
            arguments = bundleOf(ARG_NETWORK_EID to networkEid)
        }
    }
}
