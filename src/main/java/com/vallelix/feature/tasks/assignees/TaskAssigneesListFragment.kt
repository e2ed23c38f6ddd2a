/*
 * Shows one page of assignee names in a plain list, reading the task eid and an optional
 * completion filter from its arguments. While the view is started, it collects the view model's
 * assignee flow and error flow, refilling the adapter and the click handler on each list. The load
 * itself is asked for only on a fresh creation. A tap opens that user's profile in the stored
 * network.
 */
package com.vallelix.feature.tasks.assignees

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/** A task's assignees who completed it, who didn't, or all of them (by their names); one opens their profile. */
@AndroidEntryPoint(Fragment::class)
class TaskAssigneesListFragment : Hilt_TaskAssigneesListFragment() {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private val viewModel: TaskAssigneesListViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val taskEid = requireArguments().getString(ARG_TASK_EID)!!
        // The flag is left out, not set to false, when all assignees are wanted, so its presence
        // is checked first.
        val completed = if (requireArguments().containsKey(ARG_COMPLETED)) requireArguments().getBoolean(ARG_COMPLETED) else null
        val list = view as ListView
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        list.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The assignee flow runs in a child coroutine because collecting errors below
                // suspends the block until the view stops.
                launch {
                    viewModel.assignees(taskEid, completed).collect { users ->
                        adapter.clear()
                        adapter.addAll(users.map { it.fullName.orEmpty() })
                        // The listener is replaced with each list so positions index the names now
                        // shown. A user with no name shows as an empty row.
                        list.setOnItemClickListener { _, _, position, _ ->
                            startActivity(UserActivity.getStartIntent(requireContext(), sharedStorageUtils.networkEid, users[position].eid))
                        }
                    }
                }
                viewModel.errors.collect { ErrorHandler.handleError(requireActivity(), it) }
            }
        }
        // With saved state present, as after a rotation, no new load is started.
        if (savedInstanceState == null) viewModel.load(taskEid, completed)
    }

    companion object {
        private const val ARG_TASK_EID = "TASK_EID"
        private const val ARG_COMPLETED = "COMPLETED"

        /** [completed]: those who completed the task (true), who didn't (false), or all (null). */
        fun newInstance(taskEid: String, completed: Boolean?) = TaskAssigneesListFragment().apply {
            arguments = bundleOf(ARG_TASK_EID to taskEid).apply { completed?.let { putBoolean(ARG_COMPLETED, it) } }
        }
    }
}
