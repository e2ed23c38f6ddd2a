/*
 * Shows one task collection in a paged RecyclerView, backed by a TasksViewModel scoped to the
 * activity, so both pages share one state. The view model pushes TasksState into render, which
 * keeps this collection's state for the scroll listener. Scrolling to the last item asks for page
 * + 1, and a pull to refresh or a loaded first page resets page to 0. Complete and delete actions
 * go to the view model. Opening and duplicating a task go to the activity as a
 * TasksFragment.TasksListener. Instances come from the companion, so the collection type argument
 * is always set.
 */
package com.vallelix.ui.fragments.tasks

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.dagger.MainDispatcher
import com.vallelix.feature.tasks.data.TaskUiModel
import com.vallelix.feature.tasks.data.TasksState
import com.vallelix.feature.tasks.home.TasksViewModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentTasksListBinding
import nl.vallelix.vallelix.databinding.ItemTaskBinding

/**
 * One page of the tasks screen: my tasks or others' tasks, from the screen's [TasksViewModel]. A task's check box
 * completes it (or not), a tap opens it, a long press offers to delete it; pulled down the list is loaded again, and
 * scrolled to its end, its next page.
 */
@AndroidEntryPoint(Fragment::class)
class TasksListFragment : Hilt_TasksListFragment() {

    /**
     * Stored in the arguments by enum name and parsed back by collectionType.
     */
    enum class TasksCollectionType { MY_TASKS, OTHER_TASKS }

    /**
     * Supplies the activity-scoped TasksViewModel in onViewCreated.
     */
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory
    /**
     * Logs the complete and uncomplete events in onTaskChecked.
     */
    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper
    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo
    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils
    @Inject
    @MainDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * onCreateView returns this binding's root, so the view hierarchy comes from it.
     */
    private val binding by ViewBindingDelegate(FragmentTasksListBinding::inflate)
    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: TasksViewModel
    /**
     * Created with the fragment, not with the view, so it keeps its items across view recreation
     * until the next submit.
     */
    private val adapter = TasksAdapter()
    /**
     * The last page asked for, counting from 0. Only fetch raises it; a refresh, and render once
     * the first page has loaded, set it back to 0.
     */
    private var page = 0
    /**
     * The latest collection state from render; while it is null, before the first render, the
     * scroll listener does nothing.
     */
    private var state: TasksState.TasksCollectionState? = null

    /**
     * Read from the arguments on every access; it throws if the argument is missing or the name is
     * not an enum constant.
     */
    private val collectionType: TasksCollectionType
        get() = TasksCollectionType.valueOf(requireArguments().getString(ARG_COLLECTION_TYPE)!!)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so both list pages get the same view model instance.
        viewModel = ViewModelProvider(requireActivity(), viewModelsFactory)[TasksViewModel::class.java]
        binding.tasksRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.tasksRecyclerView.adapter = adapter
        binding.tasksRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The cast holds because the layout manager is set to a LinearLayoutManager above.
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val current = state ?: return
                // Asks for the next page once the last item shows, unless no pages remain or a
                // load is running; e.g. with 20 items on page 0, seeing position 19 fetches page
                // 1. The isLoading check keeps repeated scroll events from asking twice.
                if (last >= adapter.itemCount - 1 && !current.endReached && !current.isLoading) fetch(page + 1)
            }
        })
        // A pull resets paging to 0 and reloads only this fragment's collection.
        binding.swipeRefreshLayout.setOnRefreshListener {
            page = 0
            if (collectionType == TasksCollectionType.MY_TASKS) viewModel.refreshMyTasksData() else viewModel.refreshOtherTasksData()
        }
        // Each new TasksState is rendered with this fragment's collection picked out of it; the
        // observer is tied to the view's lifecycle.
        viewModel.observeUiState(viewLifecycleOwner) { render(it.collectionState(collectionType), it) }
    }

    override fun onResume() {
        super.onResume()
        // Tells the view model which collection is showing each time this page resumes.
        viewModel.onOptionSelected(collectionType)
    }

    private fun render(collection: TasksState.TasksCollectionState, uiState: TasksState) {
        state = collection
        // When firstPageLoaded yields a value for this state, paging restarts at 0, so the next
        // scroll fetch asks for page 1.
        if (collection.firstPageLoaded.get(uiState) != null) page = 0
        binding.swipeRefreshLayout.isRefreshing = collection.isRefreshing
        // The empty text shows only when the list is empty and nothing is loading, so it stays
        // hidden during the first load.
        binding.emptyTextView.visibility = if (collection.isEmpty && !collection.isLoading) View.VISIBLE else View.GONE
        // Equal lists are skipped inside submit, so a re-render with the same items does not
        // rebind the rows.
        adapter.submit(collection.items)
    }

    private fun fetch(nextPage: Int) {
        // The page is recorded before the request, so the next scroll asks for the one after it.
        page = nextPage
        if (collectionType == TasksCollectionType.MY_TASKS) viewModel.fetchMyTasksData(page) else viewModel.fetchOtherTasksData(page)
    }

    /**
     * Requests the opposite of the item's completion; the row changes only when the updated state
     * comes back through render.
     */
    private fun onTaskChecked(task: TaskUiModel.TaskItemUiModel) {
        analyticsWrapper.logEvent(Event.SimpleEvent(if (task.isCompleted) "[TM] Uncomplete task" else "[TM] Complete task"))
        viewModel.updateTaskStatus(task.eid, !task.isCompleted)
    }

    private fun onTaskLongPressed(anchor: View, task: TaskUiModel.TaskItemUiModel): Boolean {
        // With neither action allowed, it returns false, so the press is not consumed and no menu
        // opens.
        if (!task.canDelete && !task.canDuplicate) return false
        PopupMenu(requireContext(), anchor).apply {
            if (task.canDelete) menu.add(R.string.TASK_REMOVE).setOnMenuItemClickListener {
                // The delete call is chosen by the task's own isMyTask flag, not by this page's
                // collection type.
                if (task.isMyTask) viewModel.deleteMyTask(task.eid) else viewModel.deleteOtherTask(task.eid)
                true
            }
            // Duplicating opens the composer through the activity, which must implement
            // TasksFragment.TasksListener or the cast throws.
            if (task.canDuplicate) menu.add(R.string.TASK_DUPLICATE).setOnMenuItemClickListener {
                val duplicate = TaskOperation.Duplicate(task.eid, task.taskType.type, "Task list")
                (requireActivity() as TasksFragment.TasksListener).performTaskOperation(duplicate)
                true
            }
        }.show()
        // The press counts as handled once the menu is shown.
        return true
    }

    /**
     * Inner, so rows can use the fragment's layoutInflater, context, listeners and collectionType.
     */
    private inner class TasksAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<TaskUiModel> = emptyList()

        /**
         * Compares the lists with equals; a changed list rebinds every row through
         * notifyDataSetChanged, without per-item animations.
         */
        fun submit(newItems: List<TaskUiModel>) {
            if (newItems == items) return
            items = newItems
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        /**
         * Feedback items get a plain text row; every other item is drawn as a task row.
         */
        override fun getItemViewType(position: Int) = if (items[position] is TaskUiModel.TaskFeedbackUiModel) TYPE_FEEDBACK else TYPE_TASK

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_TASK) {
                // Anonymous holders keep nothing, so each bind re-wraps the view with
                // ItemTaskBinding.bind.
                object : RecyclerView.ViewHolder(ItemTaskBinding.inflate(layoutInflater, parent, false).root) {}
            } else {
                // The feedback row is a padded TextView with fixed text, built in code rather than
                // inflated.
                object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                    setPadding(resources.getDimensionPixelSize(R.dimen.view_default_margin))
                    setText(R.string.TASK_FEEDBACK)
                }) {}
            }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val item = items[position]) {
                is TaskUiModel.TaskFeedbackUiModel -> holder.itemView.setOnClickListener {
                    // Opens the item's url in whichever app handles ACTION_VIEW for it.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.url.toString())))
                }
                is TaskUiModel.TaskItemUiModel -> with(ItemTaskBinding.bind(holder.itemView)) {
                    // A recycled row may have shown another task, so every text, colour and
                    // listener is set again here.
                    titleTextView.text = item.title
                    subtitleTextView.text = item.subtitle
                    dueDateTextView.text = item.dueDate
                    // Overdue dates use the error colour; otherwise they copy the subtitle's
                    // colour, so a recycled row loses an earlier red.
                    dueDateTextView.setTextColor(if (item.isOverdue) requireContext().getColor(R.color.error) else subtitleTextView.currentTextColor)
                    // Clearing the change listener first stops the isChecked assignment from
                    // firing a listener left over from another binding.
                    completedCheckBox.setOnCheckedChangeListener(null)
                    completedCheckBox.isChecked = item.isCompleted
                    // The box shows what the task holds: a tap asks for the change, which comes back through the list.
                    completedCheckBox.setOnClickListener {
                        // E.g. tapping an open task leaves the box unchecked until the completed
                        // state arrives.
                        completedCheckBox.isChecked = item.isCompleted
                        onTaskChecked(item)
                    }
                    // Opening goes through the activity, with this page's collection type.
                    root.setOnClickListener {
                        (requireActivity() as TasksFragment.TasksListener).openTaskDetailScreen(item.eid, collectionType)
                    }
                    // Consumed only when onTaskLongPressed opens a menu.
                    root.setOnLongClickListener { onTaskLongPressed(it, item) }
                }
            }
        }
    }

    companion object {
        private const val ARG_COLLECTION_TYPE = "COLLECTION_TYPE"
        /**
         * View types: 0 for task rows, 1 for the feedback row.
         */
        private const val TYPE_TASK = 0
        private const val TYPE_FEEDBACK = 1

        /**
         * Stores the type by enum name, which collectionType parses back.
         */
        private fun newInstance(type: TasksCollectionType) =
            TasksListFragment().apply { arguments = bundleOf(ARG_COLLECTION_TYPE to type.name) }

        /**
         * Each read builds a new fragment; neither getter caches.
         */
        val myTasksInstance: TasksListFragment
            get() = newInstance(TasksCollectionType.MY_TASKS)

        val othersInstance: TasksListFragment
            get() = newInstance(TasksCollectionType.OTHER_TASKS)
    }
}

/**
 * Gives all four sides the same padding; the feedback row uses it.
 */
private fun TextView.setPadding(padding: Int) = setPadding(padding, padding, padding, padding)
