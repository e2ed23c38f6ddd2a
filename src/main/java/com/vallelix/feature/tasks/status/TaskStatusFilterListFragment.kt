/*
 * Shows a radio group for choosing whether the task list shows all, completed or uncompleted
 * tasks, and preselects the choice whose enum ordinal arrives in the navigation arguments. When
 * the hosting activity implements BridgeViewModel, the fragment takes over back presses for its
 * screen id through an activity-scoped FragmentBridgeViewModel. On such a back press it stores the
 * checked filter in the previous back stack entry's SavedStateHandle under EXTRA_STATUS_FILTER and
 * navigates up, so the screen below reads the result there. onDestroy releases the override again.
 */
package com.vallelix.feature.tasks.status

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.vallelix.extensions.ViewUtils
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.StatusFilter
import com.vallelix.util.NetworkColors
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentTaskStatusFilterListBinding

@AndroidEntryPoint(Fragment::class)
class TaskStatusFilterListFragment : Hilt_TaskStatusFilterListFragment() {

    companion object {
        /**
         * Key under which the previous screen finds the chosen StatusFilter in its
         * SavedStateHandle.
         */
        const val EXTRA_STATUS_FILTER = "STATUS_FILTER"
    }

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val binding by ViewBindingDelegate(FragmentTaskStatusFilterListBinding::inflate)

    private val args: TaskStatusFilterListFragmentArgs by navArgs()

    /**
     * Stays null when the activity is not a BridgeViewModel; in that case no back press is
     * overridden and onDestroy has nothing to release.
     */
    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null

    override fun onDestroy() {
        // Gives the back presses back, so the screen below it takes them again.
        fragmentBridgeViewModel?.overrideBackPress(R.id.taskStatusFilterScreen, false)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        setupViews()
    }

    private fun initViewModel() {
        val requireActivity = requireActivity()
        // Scoped to the activity, so the fragment gets the same FragmentBridgeViewModel instance
        // as other users of the activity's ViewModel store.
        val viewModelProvider = ViewModelProvider(requireActivity(), viewModelsFactory)

        if (requireActivity is BridgeViewModel) {
            fragmentBridgeViewModel = viewModelProvider.get(FragmentBridgeViewModel::class.java).apply {
                overrideBackPress(R.id.taskStatusFilterScreen, true)
                observeActivityCalls(viewLifecycleOwner) {
                    // Acts only on calls that resolve to this screen's id, leaving back presses
                    // meant for other screens alone.
                    if (it.onBackPressed[it] == R.id.taskStatusFilterScreen) {
                        // Hand the chosen filter back to the previous screen before leaving
                        findNavController().previousBackStackEntry
                            ?.savedStateHandle?.set(EXTRA_STATUS_FILTER, getSelectedStatusFilter())

                        // Runs after the result is set, so the previous entry already holds the
                        // filter when it becomes visible again.
                        findNavController().navigateUp()
                    }
                }
            }
        }
    }

    private fun getSelectedStatusFilter(): StatusFilter {
        // A checked button is expected because setupViews checks one from the arguments; with none
        // checked, error throws IllegalStateException.
        return when (binding.radioGroup.checkedRadioButtonId) {
            R.id.allRadioButton -> StatusFilter.ALL
            R.id.completedRadioButton -> StatusFilter.COMPLETED
            R.id.uncompletedRadioButton -> StatusFilter.UNCOMPLETED
            else -> error("No radio button is selected")
        }
    }

    private fun setupViews() {
        val color = NetworkColors.getInstance().toolbarBgColor
        val grey = ContextCompat.getColor(requireContext(), R.color.alto)
        val defaultText = getString(R.string.LABEL_DEFAULT)

        binding.uncompletedRadioButton.text = SpannableStringBuilder()
            .append(getString(R.string.TASK_LIST_SHOW_INCOMPLETE))
            .append(" ")
            .append(defaultText)
            .apply {
                // Greys only the trailing default label: the span runs from the first occurrence
                // of that text to the end of the string.
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.silver_chalice)),
                    indexOf(defaultText),
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }

        ViewUtils.setCompoundDrawablesRelativeTint(binding.uncompletedRadioButton, color, grey, 2)
        ViewUtils.setCompoundDrawablesRelativeTint(binding.completedRadioButton, color, grey, 2)
        ViewUtils.setCompoundDrawablesRelativeTint(binding.allRadioButton, color, grey, 2)

        // The argument is used as an index into StatusFilter.values(), so an ordinal outside that
        // array throws before any button is checked.
        when (StatusFilter.values()[args.statusFilterEnumOrdinal]) {
            StatusFilter.UNCOMPLETED -> binding.uncompletedRadioButton.isChecked = true
            StatusFilter.COMPLETED -> binding.completedRadioButton.isChecked = true
            StatusFilter.ALL -> binding.allRadioButton.isChecked = true
        }
    }
}
