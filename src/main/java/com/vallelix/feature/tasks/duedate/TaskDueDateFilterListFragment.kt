/*
 * Shows two due-date filter checkboxes, preselects them from navigation arguments, and hands the
 * checked filters back to the previous screen when back is pressed. Back presses come through a
 * FragmentBridgeViewModel shared with the host activity. The fragment turns the back-press
 * override on for its screen id when created and off in onDestroy. One checked-change listener
 * tints each toggled box and shows the clear button only while a box is checked.
 */
package com.vallelix.feature.tasks.duedate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.vallelix.extensions.setDrawableColorFilter
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter
import com.vallelix.util.NetworkColors
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentTaskDueDateFilterListBinding

@AndroidEntryPoint(Fragment::class)
class TaskDueDateFilterListFragment : Hilt_TaskDueDateFilterListFragment() {
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val args by navArgs<TaskDueDateFilterListFragmentArgs>()

    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null

    /**
     * Read in onViewCreated and used by checkBoxListener to tint the toggled checkbox; it stays 0
     * until then.
     */
    private var toolbarBgColor = 0

    private val binding by ViewBindingDelegate(FragmentTaskDueDateFilterListBinding::inflate)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarBgColor = NetworkColors.getInstance().toolbarBgColor

        initViewModel()
        // setupViews must run before handleArguments. That way, boxes checked from the arguments
        // fire checkBoxListener, which tints them and shows the clear button.
        setupViews()
        handleArguments()
    }

    private fun handleArguments() {
        // Each id is a DueDateFilter ordinal and must lie within values(). DUE_IN_A_WEEK checks
        // the 24-hours box, OVERDUE checks the overdue box, and any other filter is ignored; a
        // null array leaves both boxes unchecked.
        args.dueDateFilters?.forEach { filterId ->
            val filter = DueDateFilter.values()[filterId]
            when (filter) {
                DueDateFilter.DUE_IN_A_WEEK -> binding.checkBoxDueWithin24Hours.isChecked = true
                DueDateFilter.OVERDUE -> binding.checkBoxOverdue.isChecked = true
                else -> {} // do nothing
            }
        }
    }

    private fun setupViews() {
        binding.checkBoxDueWithin24Hours.setOnCheckedChangeListener(checkBoxListener)

        binding.checkBoxOverdue.setOnCheckedChangeListener(checkBoxListener)
        // Unchecking both boxes fires the listener, which then hides the clear button.
        binding.btnClearFilters.btnClearFilters.setOnClickListener {
            binding.checkBoxDueWithin24Hours.isChecked = false
            binding.checkBoxOverdue.isChecked = false
        }
    }

    private fun initViewModel() {
        val viewModelActivity = requireActivity()
        val viewModelProvider = ViewModelProvider(requireActivity(), viewModelsFactory)
        // The back-press bridge is set up only when the host activity implements BridgeViewModel.
        // The view model comes from the activity's provider, so the activity and this fragment
        // share one instance.
        if (viewModelActivity is BridgeViewModel) {
            fragmentBridgeViewModel =
                viewModelProvider[FragmentBridgeViewModel::class.java].apply {
                    overrideBackPress(R.id.taskDueDateFilterScreen, true)
                }

            fragmentBridgeViewModel?.observeActivityCalls(viewLifecycleOwner) { activityEvents ->
                val screenId = activityEvents.onBackPressed.get(activityEvents)
                // Only back presses for this screen are handled. The checked filters are stored
                // under DUE_DATE_FILTER in the previous back stack entry's saved state before
                // navigating up, so that screen can read them.
                if (screenId == R.id.taskDueDateFilterScreen) {
                    getDueDateFilter()
                    findNavController().previousBackStackEntry?.savedStateHandle?.set("DUE_DATE_FILTER", getDueDateFilter())
                    findNavController().navigateUp()
                }
            }
        }
    }

    /**
     * Filters are added in a fixed order: both boxes checked gives [DUE_IN_A_WEEK, OVERDUE], and
     * none checked gives an empty list.
     */
    private fun getDueDateFilter(): ArrayList<DueDateFilter> {
        val list = ArrayList<DueDateFilter>()
        if (binding.checkBoxDueWithin24Hours.isChecked)
            list.add(DueDateFilter.DUE_IN_A_WEEK)

        if (binding.checkBoxOverdue.isChecked)
            list.add(DueDateFilter.OVERDUE)

        return list
    }

    private fun shouldShowClearFilters() = binding.checkBoxOverdue.isChecked || binding.checkBoxDueWithin24Hours.isChecked

    private val checkBoxListener: CompoundButton.OnCheckedChangeListener by ViewLifecycleAwareDelegate {
        CompoundButton.OnCheckedChangeListener { button, _ ->
            setDrawableColorFilter(button, toolbarBgColor)
            binding.btnClearFilters.btnClearFilters.visibility = if (shouldShowClearFilters()) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroy() {
        // Turns off the back-press override that initViewModel turned on for this screen.
        fragmentBridgeViewModel?.overrideBackPress(R.id.taskDueDateFilterScreen, false)

        super.onDestroy()
    }
}
