/*
 * A fragment that shows the user's tasks and others' tasks in two tabs, with tab titles, a filter
 * badge and confirmation snackbars all driven by an activity-scoped TasksViewModel. During
 * onViewCreated it wires the tab pager, gets the view model and registers itself as the Observer
 * of the view model's state, so each new TasksState arrives in onChanged. Fragment results from
 * the compose, edit and delete screens come in through setResultListener and turn into snackbars
 * whose undo actions call back into the view model. A live task-update connection opens in
 * onCreate and closes in onDestroy, so it lasts for the fragment instance rather than for its
 * view.
 */
package com.vallelix.ui.fragments.tasks

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.vallelix.dagger.MainDispatcher
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.makeTaskDuplicationCompleteSnackbar
import com.vallelix.extensions.navigateSafe
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.fragments.ViewPagerAdapter
import com.vallelix.ui.view.FabAction
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.ListenForTaskUpdatesUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.DrawableUtils
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import com.vallelix.feature.tasks.data.TasksState
import com.vallelix.feature.tasks.home.TasksViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentTasksBinding

@AndroidEntryPoint(Fragment::class)
class TasksFragment :
    Hilt_TasksFragment(),
    Observer<TasksState>,
    ViewPagerAdapter.ViewPagerDelegate {
    /**
     * Must match the two branches of createFragment and getName, where position 0 is my tasks and
     * any other position is other tasks.
     */
    private val pageCount = 2

    // region Private Fields
    private var isFirstOpen = true
    private val binding by ViewBindingDelegate(FragmentTasksBinding::inflate)
    /**
     * Holds only the snackbar shown most recently; each show method replaces it.
     */
    private var snackbar: Snackbar? = null
    /**
     * Assigned in onAttach and used by the View action of the created-task snackbar.
     */
    private lateinit var listener: TasksListener
    /**
     * Written by setBadgeCount and read by setupBadge when the options menu is prepared again.
     */
    private var badgeCount = 0

    /**
     * Stays null when the host activity is not a BridgeViewModel, and the safe call in
     * onViewCreated then skips the configuration update.
     */
    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null
    // endregion

    // region Injectables
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory
    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper
    @Inject
    lateinit var listenForTaskUpdatesUseCase: ListenForTaskUpdatesUseCase
    @Inject
    @MainDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher
    // endregion

    // region ViewModel
    lateinit var viewModel: TasksViewModel
    // endregion

    // region Delegated Properties
    private val adapter by ViewLifecycleAwareDelegate { ViewPagerAdapter(childFragmentManager, this) }
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with disconnect in onDestroy, so the connection covers the whole fragment
        // lifetime, including periods when the view is destroyed.
        listenForTaskUpdatesUseCase.connect()
    }

    override fun onDestroy() {
        listenForTaskUpdatesUseCase.disconnect()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement TasksListener, or this cast throws a ClassCastException
        // when the fragment attaches.
        listener = context as TasksListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setResultListener()

        setHasOptionsMenu(true)
        // The adapter and tab titles are set before the view model is observed, so the tab-count
        // updates from onChanged have tabs to rename.
        setupTabLayout()
        // Has to run before the next line, because viewModel is lateinit and observing earlier
        // would throw.
        initViewModel()

        // Bound to viewLifecycleOwner, so onChanged stops when the view is destroyed and a
        // re-created view registers again here.
        viewModel.observeUiState(viewLifecycleOwner, this)

        if (isFirstOpen) {
            viewModel.subscribe()
            isFirstOpen = false
        }
        viewModel.subscribeToEmitter()

        fragmentBridgeViewModel?.updateActivityConfiguration(R.id.tasksScreen, getActivityConfiguration())

        binding.composeTaskFab.setState(FabState.SINGLE(FabAction.ADD))
        binding.composeTaskFab.setSelectionListener { openComposeTaskScreen() }
    }

    private fun setResultListener() {
        // The operation extra holds a Class object, so each branch compares it with a
        // TaskOperation subclass's Class and not with an instance.
        setFragmentResultListener(RESULT_TASK_OPERATION) { _, bundle ->
            val taskEid = bundle.getString(EXTRA_TASK_EID)
            val taskTitle = bundle.getString(EXTRA_TASK_TITLE)
            val operation = bundle.getSerializable(EXTRA_TASK_OPERATION)
            if (operation == TaskOperation.Create::class.java) {
                // Create needs both strings non-empty because the snackbar's View action opens the
                // task by its eid; with a null or empty eid nothing is shown.
                if (taskEid.isNullOrEmpty().not() && taskTitle.isNullOrEmpty().not()) {
                    showTaskCreatedSnackbar(taskEid!!, taskTitle!!)
                }
            } else if (operation == TaskOperation.Edit::class.java) {
                // Edit checks only that the title is non-null, so an empty title still produces a
                // snackbar.
                taskTitle?.run { showTaskEditedSnackbar(this) }
            } else if (operation == TaskOperation.Duplicate::class.java) {
                if (taskEid.isNullOrEmpty().not() && taskTitle.isNullOrEmpty().not()) {
                    showTaskDuplicatedSnackbar(taskEid!!, taskTitle!!)
                }
            }
        }

        setFragmentResultListener(RESULT_TASK_DELETED) { _, bundle ->
            val taskEid = bundle.getString(EXTRA_TASK_EID)
            val taskTitle = bundle.getString(EXTRA_TASK_TITLE)
            // A delete result with a missing or empty eid or title shows nothing, since undo needs
            // the eid.
            if (taskEid.isNullOrEmpty().not() && taskTitle.isNullOrEmpty().not()) {
                showTaskDeletedSnackbar(taskEid!!, taskTitle!!)
            }
        }
    }

    override fun onChanged(uiState: TasksState) {
        // Each get call returns a value or null, and the following block runs only when a value is
        // present, so one state can trigger several of these actions together.
        uiState.error.get(uiState)?.run { ErrorHandler.handleError(requireActivity(), this) }
        uiState.filterOptionsChanged.get(uiState)?.run { fetchTasks() }
        uiState.taskDeleted.get(uiState)?.run { showTaskDeletedSnackbar(component1(), component2()) }
        uiState.taskUpdated.get(uiState)?.run { showTaskCompletedSnackbar(this) }
        // Runs on every state, so the menu is invalidated each time even when the count has not
        // changed.
        setBadgeCount(uiState.filterCount)
        showTabsCount(uiState.myTasksTotalCount, uiState.otherTasksTotalCount)
    }

    // region Adapter Methods
    override fun getCount() = pageCount

    /**
     * Any position other than 0 falls to the others list, so the page count must stay at two.
     */
    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            TasksListFragment.myTasksInstance
        } else {
            TasksListFragment.othersInstance
        }
    }

    override fun getName(position: Int): String {
        return if (position == 0) {
            requireContext().getString(R.string.TASK_LIST_TAB_TITLE_MY_TASKS)
        } else {
            requireContext().getString(R.string.TASK_LIST_TAB_TITLE_OTHER_TASKS)
        }
    }
    // endregion

    // region Public Methods
    interface TasksListener {
        /**
         * Called by the host activity; the fragment itself only uses openTaskDetailScreen.
         */
        fun performTaskOperation(operation: TaskOperation)
        fun openTaskDetailScreen(
            taskEid: String,
            collectionType: TasksListFragment.TasksCollectionType? = null
        )
    }

    companion object {
        // Public Constants
        @JvmField
        val FULL_TAG: String = TasksFragment::class.java.name
        /**
         * Result keys and extra keys must match the ones the sending screens put in their bundles,
         * or the listeners in setResultListener never fire.
         */
        const val EXTRA_TASK_OPERATION = "EXTRA_TASK_OPERATION"

        const val RESULT_TASK_DELETED = "RESULT_TASK_DELETED"
        const val RESULT_TASK_OPERATION = "RESULT_TASK_OPERATION"

        const val EXTRA_TASK_EID = "EXTRA_TASK_EID"
        const val EXTRA_TASK_TITLE = "EXTRA_TASK_TITLE"
    }
    // endregion

    // region Private Methods
    private fun setBadgeCount(count: Int) {
        badgeCount = count
        // Invalidating the menu makes the framework call onPrepareOptionsMenu again, which redraws
        // the badge through setupBadge with the new count.
        requireActivity().invalidateOptionsMenu()
    }

    private fun showTabsCount(myTasks: Int, otherTasks: Int) {
        // Plain titles are used only when both counts are zero. For example, myTasks 0 and
        // otherTasks 4 still use the count formats for both tabs, so the first tab shows its count
        // of 0.
        if (myTasks == 0 && otherTasks == 0) {
            binding.tabLayout.getTabAt(0)?.text = getString(R.string.TASK_LIST_TAB_TITLE_MY_TASKS)
            binding.tabLayout.getTabAt(1)?.text = getString(R.string.TASK_LIST_TAB_TITLE_OTHER_TASKS)
        } else {
            binding.tabLayout.getTabAt(0)?.text =
                getString(R.string.TASK_LIST_TAB_TITLE_MY_TASKS_WITH_COUNT, myTasks)
            binding.tabLayout.getTabAt(1)?.text =
                getString(R.string.TASK_LIST_TAB_TITLE_OTHER_TASKS_WITH_COUNT, otherTasks)
        }
    }

    private fun setupTabLayout() {
        NetworkColorUtils.updateTabLayoutColors(binding.tabLayout)
        // setupWithViewPager takes tab titles from the adapter's page titles; showTabsCount later
        // overwrites them by tab index.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.adapter = adapter
        binding.viewPager.currentItem = 0

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Fires on a page change only, so the first page shown at start is not logged.
                sendAnalyticsEventForTabTracking(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })
    }

    private fun showTaskCreatedSnackbar(taskEid: String, taskTitle: String) {
        snackbar = requireActivity().makeSnackbar(
            getString(R.string.TASK_CREATE_SUCCESSFUL, taskTitle),
            5000
        ).setAction(R.string.ACTION_VIEW) {
            sendAnalyticsForSnackbarAction("New", "Details")
            // Opens the detail screen without a collection type, so the interface default of null
            // is used.
            listener.openTaskDetailScreen(taskEid)
        }
        snackbar?.show()

        sendAnalyticsForSnackbar("New")
    }

    private fun showTaskEditedSnackbar(taskTitle: String) {
        snackbar = requireActivity().makeSnackbar(
            getString(R.string.TASK_EDIT_SUCCESSFUL, taskTitle),
            5000
        )
        snackbar?.show()

        sendAnalyticsForSnackbar("Edit")
    }

    private fun showTaskDuplicatedSnackbar(taskEid: String, taskTitle: String) {
        snackbar = requireActivity().makeTaskDuplicationCompleteSnackbar(
            taskTitle
        ) {
            sendAnalyticsForSnackbarAction("Duplicate", "Undo")
            // Undo of a duplication is passed the eid of the new copy taken from the result
            // bundle.
            viewModel.undoTaskDuplication(taskEid)
        }
        snackbar?.show()

        sendAnalyticsForSnackbar("Duplicate")
    }

    // Shows the active sort/filter count on the menu item's action view
    private fun setupBadge(menu: Menu) {
        // If the menu has no sort-and-filter item or the item has no action view, the badge is
        // skipped without error.
        menu.findItem(R.id.task_action_sort_and_filter)?.run {
            val badgeView = actionView?.findViewById<TextView>(R.id.txtBadgeCount)
            badgeView?.background = DrawableUtils.generateBorderedCircleDrawable(
                requireContext(),
                NetworkColors.getInstance().statusBarColor,
                borderWidth = 2.0f
            )
            badgeView?.setTextColor(NetworkColors.getInstance().toolbarFgColor)
            badgeView?.text = badgeCount.toString()
            // A count of 3 shows "3"; a count of 0 hides the badge with GONE, so it takes no
            // space.
            badgeView?.visibility = if (badgeCount > 0) View.VISIBLE else View.GONE
            // A custom action view does not route its clicks through onOptionsItemSelected on its
            // own, so the click is forwarded to keep the same navigation and logging.
            actionView?.setOnClickListener { onOptionsItemSelected(this) }
        }
    }

    private fun showTaskDeletedSnackbar(taskEid: String, taskTitle: String) {
        snackbar = requireActivity().makeSnackbar(
            getString(R.string.TASK_DELETE_SUCCESSFUL, taskTitle),
            5000
        ).setAction(R.string.ACTION_UNDO) {
            sendAnalyticsForSnackbarAction("Delete", "Undo")
            viewModel.undoDeleteTask(taskEid)
        }
        snackbar?.show()

        sendAnalyticsForSnackbar("Delete")
    }

    private fun showTaskCompletedSnackbar(taskEid: String) {
        snackbar = requireActivity().makeSnackbar(
            getString(R.string.TASK_COMPLETED),
            5000
        ).setAction(R.string.ACTION_UNDO) {
            sendAnalyticsForSnackbarAction("Complete", "Undo")
            // Undo of a completion sets the task status back to not completed for the same eid.
            viewModel.updateTaskStatus(taskEid, false)
        }
        snackbar?.show()

        sendAnalyticsForSnackbar("Complete")
    }

    private fun fetchTasks() {
        // Both lists are fetched again when filter options change, since the filter applies to
        // both tabs.
        viewModel.fetchMyTasksData()
        viewModel.fetchOtherTasksData()
    }

    private fun openComposeTaskScreen() {
        sendAnalyticsForInitiateTaskCreation()
        // Passes Create as the operation, which comes back in the result bundle and picks the
        // created-task branch in setResultListener.
        findNavController().navigateSafe(
            TasksFragmentDirections.actionToComposeTaskScreen(
                taskOperation = TaskOperation.Create
            )
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.tasks_menu_sort_and_filter, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The badge is redrawn on every menu preparation, which also happens after each
        // invalidateOptionsMenu from setBadgeCount.
        setupBadge(menu)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.task_action_sort_and_filter -> {
                logSortFilterClickEvent()
                findNavController().navigateSafe(
                    TasksFragmentDirections.actionTasksScreenToTaskSortAndFilterScreen()
                )
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun logSortFilterClickEvent() {
        analyticsWrapper.logEvent(Event.SimpleEvent("[TS] Click on Task Sorting"))
    }

    private fun initViewModel() {
        val activity = requireActivity()
        // The provider is scoped to the activity, so TasksViewModel and FragmentBridgeViewModel
        // are shared with other fragments of the same activity and survive this fragment's view.
        val vmProvider = ViewModelProvider(activity, viewModelsFactory)
        if (activity is BridgeViewModel) {
            fragmentBridgeViewModel = vmProvider.get(FragmentBridgeViewModel::class.java)
        }
        viewModel = vmProvider.get(TasksViewModel::class.java)
    }

    private fun getActivityConfiguration(): ActivityConfiguration {
        val fabState = FabState.NONE
        val title = getString(R.string.TASKS_TITLE)
        // Passes FabState.NONE to the activity, while this fragment sets up its own composeTaskFab
        // in onViewCreated.
        return ActivityConfiguration(title, 0.0f, fabState, false)
    }

    // region Analytics Tracking
    private fun sendAnalyticsEventForTabTracking(position: Int) {
        // Position 0 logs the my-tasks event and any other position logs the other-tasks event,
        // matching createFragment.
        val event = if (position == 0) {
            Event.SimpleEvent("[TM] My tasks")
        } else {
            Event.SimpleEvent("[TM] Other tasks")
        }
        analyticsWrapper.logEvent(event)
    }

    private fun sendAnalyticsForInitiateTaskCreation() {
        analyticsWrapper.logEvent(Event.SimpleEvent("[TM] Initiate task creation"))
    }

    private fun sendAnalyticsForSnackbar(snackbarKind: String) {
        // The confirmation type is one of New, Edit, Duplicate, Delete or Complete, as passed by
        // the snackbar methods.
        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                "[TM] Task System Confirmation",
                mapOf("Confirmation Type" to snackbarKind)
            )
        )
    }

    private fun sendAnalyticsForSnackbarAction(snackbarKind: String, actionName: String) {
        // Logged only when the user taps a snackbar action, in addition to the event logged when
        // that snackbar was shown.
        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                "[TM] System Confirmation Action",
                mapOf("Confirmation Type" to snackbarKind, "Action" to actionName)
            )
        )
    }
    // endregion

    // endregion
}
