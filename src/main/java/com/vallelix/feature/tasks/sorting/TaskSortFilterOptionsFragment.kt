/*
 * Draws the view model's draft into radio groups and filter rows, turns user input back into view
 * model edits, and pops itself once the draft is saved. Status and due-date picks come back
 * through this back-stack entry's saved state, and tag picks come back through an activity result.
 * Each render rebinds the filter rows' click handlers, so the picker screens open with the current
 * draft.
 */
package com.vallelix.feature.tasks.sorting

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.vallelix.dagger.MainDispatcher
import com.vallelix.feature.tasks.duedate.TaskDueDateFilterListFragmentArgs
import com.vallelix.feature.tasks.status.TaskStatusFilterListFragment
import com.vallelix.feature.tasks.status.TaskStatusFilterListFragmentArgs
import com.vallelix.feature.tasks.tags.SelectTagsActivity
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Order
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Sorting
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.StatusFilter
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentTaskSortFilterOptionsBinding

/**
 * How the task lists are sorted (due date, creation date, name; ascending or descending) and filtered (status, due
 * date, tags, picked on their own screens), as a draft applied to both lists with Apply.
 */
@AndroidEntryPoint(Fragment::class)
class TaskSortFilterOptionsFragment : Hilt_TaskSortFilterOptionsFragment() {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    @Inject
    @MainDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * Scoped to the fragment, so the draft lives as long as this screen and not the activity.
     */
    private val viewModel: TaskSortAndFilterViewModel by viewModels()
    private val fragmentBridgeViewModel: FragmentBridgeViewModel by activityViewModels()
    private val binding by ViewBindingDelegate(FragmentTaskSortFilterOptionsBinding::inflate)
    /**
     * Registered at construction, because activity result launchers must be registered before the
     * fragment is created.
     */
    private val selectTags = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing list in the result counts as no tags and clears the tag filter; a
            // cancelled pick changes nothing.
            viewModel.tagsChanged(result.data?.getStringArrayListExtra(SelectTagsActivity.EXTRA_SELECTED_TAG_EID_LIST).orEmpty())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentBridgeViewModel.updateActivityConfiguration(
            R.id.taskSortAndFilterScreen,
            ActivityConfiguration(getString(R.string.TASK_SORT_AND_FILTER_TITLE), 0.0f, FabState.NONE, false),
        )
        // What the status and due-date screens hand back when the user leaves them.
        val results = findNavController().currentBackStackEntry!!.savedStateHandle
        // Each handed-back value is applied once and then removed, so it is not applied again when
        // a new view observes this key; the null check skips empty deliveries.
        results.getLiveData<StatusFilter>(TaskStatusFilterListFragment.EXTRA_STATUS_FILTER).observe(viewLifecycleOwner) {
            if (it != null) viewModel.statusFilterChanged(it)
            results.remove<StatusFilter>(TaskStatusFilterListFragment.EXTRA_STATUS_FILTER)
        }
        // The due-date screen hands back a whole list, possibly empty, which replaces the entire
        // due-date filter.
        results.getLiveData<ArrayList<DueDateFilter>>(EXTRA_DUE_DATE_FILTER).observe(viewLifecycleOwner) {
            if (it != null) viewModel.dueDateFiltersChanged(it)
            results.remove<ArrayList<DueDateFilter>>(EXTRA_DUE_DATE_FILTER)
        }

        // Both groups feed one handler that reads both checked ids, so any change sends sort and
        // order together. The check() calls in render also fire these listeners and feed the same
        // values back; the state flow ignores a draft equal to the current one, so this does not
        // loop.
        binding.sortRadioGroup.setOnCheckedChangeListener { _, _ -> sortChanged() }
        binding.orderRadioGroup.setOnCheckedChangeListener { _, _ -> sortChanged() }
        binding.clearFiltersButton.setOnClickListener { viewModel.clearFilters() }
        binding.applyButton.setOnClickListener {
            analyticsWrapper.logEvent(Event.SimpleEvent("[TS] Apply task sorting"))
            // The screen closes on the saved signal rather than here, so it stays open until the
            // write finishes.
            viewModel.save()
        }
        // repeatOnLifecycle stops all three collections when the view stops and restarts them on
        // start, which renders the current draft again.
        viewLifecycleOwner.lifecycleScope.launch(mainDispatcher) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.saved.collect { findNavController().popBackStack() } }
                // The tags row shows only while the tags toggle is on; render still sets its text
                // and click handler either way.
                launch { featureToggleRepositoryCo.combinedTogglesFlow.collect { binding.tagsFilterTextView.isVisible = it.tags } }
                // filterNotNull waits out the initial read, so render only ever gets real
                // criteria.
                viewModel.draft.filterNotNull().collect(::render)
            }
        }
    }

    /**
     * Rebuilds every control from the criteria each time, so the view holds nothing the draft
     * lacks.
     */
    private fun render(criteria: TaskSortAndFilterCriteria) {
        binding.sortRadioGroup.check(
            when (criteria.sortBy) {
                Sorting.DUE_DATE -> R.id.sortDueDateRadioButton
                Sorting.CREATION_DATE -> R.id.sortCreationDateRadioButton
                Sorting.TASK_NAME -> R.id.sortNameRadioButton
            },
        )
        binding.orderRadioGroup.check(if (criteria.order == Order.ASCENDING) R.id.ascendingRadioButton else R.id.descendingRadioButton)
        val status = criteria.filters.statusFilter
        binding.statusFilterTextView.text = getString(
            R.string.TASK_FILTER_STATUS,
            getString(
                when (status) {
                    StatusFilter.UNCOMPLETED -> R.string.TASK_LIST_SHOW_INCOMPLETE
                    StatusFilter.COMPLETED -> R.string.TASK_FILTER_STATUS_COMPLETED
                    StatusFilter.ALL -> R.string.EVENT_FILTER_PRESENCE_ALL
                },
            ),
        )
        binding.statusFilterTextView.setOnClickListener {
            // The status screen receives the current choice as its enum ordinal, so reordering
            // StatusFilter changes what it receives.
            findNavController().navigate(R.id.taskStatusFilterScreen, TaskStatusFilterListFragmentArgs(status.ordinal).toBundle())
        }
        val dueDates = criteria.filters.dueDateFilterList
        // With no due-date filters the joined text is empty and ifEmpty shows the "any" label. For
        // example, [OVERDUE] gives one label, and both filters give two labels joined by a comma.
        binding.dueDateFilterTextView.text = getString(
            R.string.TASK_FILTER_DUE_DATE,
            dueDates.joinToString {
                // Every value other than OVERDUE is labelled as due within a week.
                getString(if (it == DueDateFilter.OVERDUE) R.string.TASK_FILTER_OVERDUE else R.string.TASK_FILTER_DUE_IN_A_WEEK)
            }.ifEmpty { getString(R.string.TASK_FILTER_ANY) },
        )
        // As with status, the current picks travel as ordinals in an IntArray.
        binding.dueDateFilterTextView.setOnClickListener {
            findNavController().navigate(
                R.id.taskDueDateFilterScreen,
                TaskDueDateFilterListFragmentArgs(dueDates.map { it.ordinal }.toIntArray()).toBundle(),
            )
        }
        val tags = criteria.filters.tagEidList
        binding.tagsFilterTextView.text = if (tags.isEmpty()) {
            getString(R.string.TASK_FILTER_TAGS_ANY)
        } else {
            // The count is passed twice: once to choose the plural form and once to fill the
            // string.
            resources.getQuantityString(R.plurals.TASK_FILTER_TAGS, tags.size, tags.size)
        }
        // The current tag eids go along as the preselection, copied into an ArrayList because the
        // intent extra needs one.
        binding.tagsFilterTextView.setOnClickListener { selectTags.launch(SelectTagsActivity.newIntent(requireContext(), ArrayList(tags))) }
        // The clear button shows only while at least one filter is set.
        binding.clearFiltersButton.visibility = if (criteria.filters.filterCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Reads the groups instead of the event. Any id other than creation date or name, including
     * none checked, falls back to due date, and any order other than descending counts as
     * ascending.
     */
    private fun sortChanged() {
        val sortBy = when (binding.sortRadioGroup.checkedRadioButtonId) {
            R.id.sortCreationDateRadioButton -> Sorting.CREATION_DATE
            R.id.sortNameRadioButton -> Sorting.TASK_NAME
            else -> Sorting.DUE_DATE
        }
        viewModel.sortChanged(sortBy, if (binding.orderRadioGroup.checkedRadioButtonId == R.id.descendingRadioButton) Order.DESCENDING else Order.ASCENDING)
    }

    private companion object {
        const val EXTRA_DUE_DATE_FILTER = "DUE_DATE_FILTER"
    }
}
