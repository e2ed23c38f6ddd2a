/*
 * Shows the detail screen for one task and keeps it in step with a TaskDetailViewModel, whose
 * TaskDetailState arrives through onChanged. onViewCreated sets up the views and click targets,
 * then creates and observes the view model, asks it to load and fetch the task, and attaches child
 * fragments for the comment list and the comment composer. Every state pass redraws the task,
 * caches some of its fields for later click handlers, and reacts to state events such as deletion,
 * errors and navigation. User actions go back to the view model or, for edit and duplicate, to the
 * host activity's TasksListener.
 */
package com.vallelix.ui.fragments.tasks

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar
import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.delegates.renderers.AttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.TranslationRenderer
import com.vallelix.dagger.MainDispatcher
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.beautify
import com.vallelix.extensions.isPast
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.makeTaskDuplicationCompleteSnackbar
import com.vallelix.extensions.sendAnalyticsForTaskRemoval
import com.vallelix.extensions.sendOpenImageEvent
import com.vallelix.extensions.sendSwipeImageEvent
import com.vallelix.extensions.setCheckedSilently
import com.vallelix.extensions.setDrawableColorFilter
import com.vallelix.extensions.setTintCompat
import com.vallelix.extensions.setVisible
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.filepreview.AttachmentFileOptionsFragment
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.tasks.assignees.TaskAssigneesListActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.error.ApiError
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.activities.GroupActivity
import com.vallelix.ui.fragments.CommentsListFragment
import com.vallelix.ui.fragments.ComposeCommentFragment
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.TaskDetailUiModel
import com.vallelix.ui.navigation.toIntent
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.DialogUtils
import com.vallelix.util.DrawableUtils
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import com.vallelix.feature.tasks.data.TaskDetailState
import com.vallelix.feature.tasks.detail.TaskDetailViewModel
import dagger.hilt.android.AndroidEntryPoint
import io.noties.markwon.Markwon
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentTaskDetailBinding

/**
 * Acts as its own Observer of TaskDetailState, so onChanged is the single place where view model
 * output reaches the views.
 */
@AndroidEntryPoint(Fragment::class)
class TaskDetailFragment :
    Hilt_TaskDetailFragment(),
    Observer<TaskDetailState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var markwon: Markwon

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    @Inject
    @MainDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher
    /**
     * Assigned in onViewCreated from shared storage; if storage has no value there, onViewCreated
     * returns before the click listeners, the view model and the comment fragments are set up.
     */
    private lateinit var networkEid: String

    val args: TaskDetailFragmentArgs by navArgs()

    lateinit var viewModel: TaskDetailViewModel

    /**
     * The host activity, cast in onAttach; edit and duplicate requests from the options sheet go
     * through it rather than through the view model.
     */
    private lateinit var listener: TasksFragment.TasksListener
    /**
     * Cached from the last task rendered; stays null until the first task arrives and is passed
     * into image analytics and full-screen image intents.
     */
    private var taskType: String? = null

    private var editTaskConfirmationDialog: Dialog? = null
    private var snackbar: Snackbar? = null
    /**
     * Read in onCreateView, before onViewCreated and onChanged use it to tint the tag icon and the
     * status check box.
     */
    private var toolbarBgColor = 0
    /**
     * These fields mirror the last rendered task so the click listeners set up in onViewCreated
     * can read them; before any task arrives they keep these defaults.
     */
    private var isMultipleRecipients = false
    private var assignedToUserEid: String? = null
    private var assignedToGroupEid: String? = null
    private var isMultipleRecipientsForGroupTask = false
    private var completedByCount = 0
    private var notCompletedByCount = 0
    private var completedByUserEid: String? = null
    /**
     * Null until onCreateOptionsMenu runs; onChanged and onCreateOptionsMenu both configure it, so
     * it is set up whichever of the two happens first.
     */
    private var optionsMenuItem: MenuItem? = null

    /**
     * A user link clicked in the body opens that user's profile in the current network, which
     * relies on networkEid having been set in onViewCreated.
     */
    private val bodyRenderer by ViewLifecycleAwareDelegate {
        BodyRenderer(
            binding.messageBodyView.messageBodyText,
            null,
            bodyClickHandler = { userEid: String ->
                startActivity(UserActivity.getStartIntent(requireActivity(), networkEid, userEid))
            },
            markwon = markwon
        )
    }

    /**
     * Handed both the translation views and the original body text view, so it can work with the
     * original text and its translation together.
     */
    private val translationRenderer by ViewLifecycleAwareDelegate {
        TranslationRenderer(
            binding.messageTranslationView.bodyInclude.translationBodyHtmlTextView,
            binding.messageTranslationView.bodyInclude.translationTitleTextView,
            binding.messageBodyView.messageBodyText,
            binding.messageTranslationView.translationLayout
        )
    }

    /**
     * Tapping a slider opens the full-screen viewer with parallel lists of URLs and names, so
     * index i in one list matches index i in the other, and an open-image event is logged for the
     * current task type.
     */
    private val attachmentRenderer by ViewLifecycleAwareDelegate {
        AttachmentRenderer(
            binding.containerLayout,
            binding.messageEmbedView.messageEmbedLayout,
            false,
            handleImageClick = this::handleAttachmentClick,
            showFullScreenImage = { slider, startIndex ->
                navigateToImagesScreen(
                    slider.attachments.map { image -> image.url },
                    slider.attachments.map { image -> image.name },
                    startIndex
                )
                analyticsWrapper.sendOpenImageEvent(MessageModel.Type.TASK, taskType)
            },
            handleFileOptionClick = this::handleAttachmentOptionClick,
            onImageDeleted = {
                analyticsWrapper.sendSwipeImageEvent(
                    MessageModel.Type.TASK, taskType
                )
            }
        )
    }

    /**
     * Inflates FragmentTaskDetailBinding; onCreateView returns its root as this fragment's view.
     */
    private val binding by ViewBindingDelegate(FragmentTaskDetailBinding::inflate)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Lets onCreateOptionsMenu run, which creates the options item that onChanged later shows
        // or hides.
        setHasOptionsMenu(true)
        toolbarBgColor = NetworkColors.getInstance().toolbarBgColor
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement TasksFragment.TasksListener; any other context makes this cast
        // throw a ClassCastException on attach.
        listener = context as TasksFragment.TasksListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listens for task operation results; only a duplicate result carrying both an eid and a
        // title leads to the undo snackbar.
        setFragmentResultListener("RESULT_TASK_OPERATION") { _, bundle ->
            val taskEid = bundle.getString("EXTRA_TASK_EID")
            val taskTitle = bundle.getString("EXTRA_TASK_TITLE")
            val operation = bundle.getSerializable("EXTRA_TASK_OPERATION")
            // The operation is compared with the Duplicate class object itself, so the bundle has
            // to carry a Class value, not an instance; an empty eid or title shows nothing.
            if (!taskEid.isNullOrEmpty() && !taskTitle.isNullOrEmpty() && operation == TaskOperation.Duplicate::class.java) {
                showSnackbar(TaskDetailState.SnackbarType.TaskDuplicated(taskEid, taskTitle))
            }
        }

        // The tag icon must be a LayerDrawable with an iconBackground layer; only that layer gets
        // the toolbar color.
        binding.tagImageView.drawable.let {
            (it as LayerDrawable).findDrawableByLayerId(R.id.iconBackground).setTintCompat(
                toolbarBgColor
            )
        }

        // One drawable instance is set as the background of both avatar borders.
        val borderedCircleDrawable = DrawableUtils.generateBorderedCircleDrawable(
            requireContext(),
            0,
            borderWidth = 1f
        )

        binding.avatarImageBorder.background = borderedCircleDrawable
        binding.secondAvatarImageBorder.background = borderedCircleDrawable

        binding.includeAssigneeCountView.assigneeCountTextView.apply {
            background = DrawableUtils.generateBorderedCircleDrawable(requireContext(), borderWidth = 1f)
            NetworkColors.getInstance().toolbarFgColor.let { color -> setTextColor(color) }
        }

        // Without a network eid nothing below runs: no click listeners, no view model, no data
        // load and no comment list.
        networkEid = sharedStorageUtils.networkEid ?: return

        binding.assigneeClickContainer.setOnClickListener {
            // A user assignee wins over a group: the group profile opens only when
            // assignedToUserEid is null, and a tap does nothing when both are null.
            assignedToUserEid?.let { userEid ->
                requireActivity().startActivity(UserActivity.getStartIntent(requireActivity(), networkEid, userEid))
            } ?: assignedToGroupEid?.let { groupEid ->
                requireActivity().startActivity(GroupActivity.getStartIntent(requireActivity(), networkEid, groupEid))
            }
        }
        binding.assigneesClickContainer.setOnClickListener {
            navigateToTaskAssigneesListActivity()
        }

        // The view model must exist before it is observed, and it is observed before loading
        // starts, so no state emitted by loadData or fetchData is missed.
        initViewModel()
        viewModel.observeUiState(viewLifecycleOwner, this)
        viewModel.loadData(args.taskEid, args.isFromMyTasks)
        viewModel.fetchData(args.taskEid)

        setupCommentsList(savedInstanceState)
    }

    /**
     * Draws attachments from the task model and then always makes the embed layout visible, even
     * when the task has no attachments.
     */
    private fun renderAttachments(taskDetail: TaskDetailUiModel) {
        attachmentRenderer.render(taskDetail)
        binding.messageEmbedView.messageEmbedLayout.isVisible = true
    }

    /**
     * Handles every state emission: draws the task or hides the content, then handles deletion,
     * status errors, load errors, refresh and loading indicators, and navigation.
     */
    override fun onChanged(uiState: TaskDetailState) {
        // Task loading results
        uiState.taskDetailData?.let { task ->
            taskType = task.taskType.type
            showContentView()

            // The analytics event is read with the state as its argument and logged only when that
            // read gives a non-null value.
            if (uiState.sendTaskDetailAnalytics?.get(uiState) != null) {
                sendAnalyticsEventForTaskDetailView(task.taskType.type)
            }

            binding.taskStatusCheckBox.isEnabled = task.isAllowedToChangeStatus
            // The checked state is set from the model, and the same listener that forwards user
            // taps to updateTaskStatus is passed along with it.
            binding.taskStatusCheckBox.setCheckedSilently(task.isCompleted, taskStatusChangedListener)
            binding.taskStatusCheckBox.setDrawableColorFilter(toolbarBgColor)
            // A translated title, when present, replaces the original, and the translation icon is
            // shown only in that case.
            binding.taskTitleTextView.text = task.translation?.title ?: task.title
            binding.translationIconView.root.isVisible = task.translation != null
            binding.createdByTextView.text = task.createdByLabel

            binding.dateCreatedTextView.text = task.dateCreated

            bodyRenderer.render(task)

            translationRenderer.render(task)

            renderAttachments(task)

            // A non-null completedByMultipleLabel counts as multiple completion even when it is
            // empty, and that also shows the chevron and the assignees container.
            val isCompletedByMultiple = task.completedByMultipleLabel != null
            binding.assigneeChevronImageView.setVisible(isCompletedByMultiple)

            loadAvatar(binding.avatarImageView, task.firstAvatarUrl)
            loadAvatar(binding.secondAvatarImageView, task.secondAvatarUrl)

            binding.secondAvatarGroup.isVisible = task.secondAvatarUrl != null

            binding.assigneeNameTextView.text = task.assignedToLabel

            binding.includeAssigneeCountView.assigneeCountTextView.also {
                it.text = task.assigneeCountText
                it.setVisible(task.assigneeCountText != null)
            }

            val isCompleted = task.completedByLabel != null
            binding.assigneesCompletedByTextView.visibility = if (isCompleted || isCompletedByMultiple) {
                View.VISIBLE
            } else View.GONE
            // The multiple label is shown only when it is non-empty, otherwise the single label is
            // used; for example, a multiple label of "" with a single label present shows the
            // single label.
            binding.assigneesCompletedByTextView.text = task.completedByMultipleLabel.takeIf {
                !it.isNullOrEmpty()
            } ?: task.completedByLabel
            binding.assigneesClickContainer.setVisible(isCompletedByMultiple)

            // Only hides the assignee group; nothing in this fragment makes it visible again after
            // a later state pass.
            if (task.shouldHideAssignee) {
                binding.assigneeGroup.isVisible = false
            }

            // Cached for the assignee click listener and the assignees list intent.
            isMultipleRecipients = task.isMultipleRecipients
            isMultipleRecipientsForGroupTask = task.isMultipleRecipientsForGroupTask
            assignedToUserEid = task.assignedToUserEid
            assignedToGroupEid = task.assignedToGroupEid
            completedByUserEid = task.completedByEid
            completedByCount = task.completedByCount
            notCompletedByCount = task.notCompletedByCount

            // The due date row is visible exactly when the task has a due date.
            val isDueDateFeatureEnabled = task.dueDate != null

            binding.dueDateLabelTextView.setVisible(isDueDateFeatureEnabled)
            binding.dueDateTextView.also {
                it.setVisible(isDueDateFeatureEnabled)
                it.text = task.dueDate?.toInstant()?.beautify(requireContext(), true)
            }
            binding.dueDateImageView.setVisible(isDueDateFeatureEnabled)

            // Past due dates use the theme's danger color on both the icon and the text; any other
            // due date uses the normal task text color.
            if (isDueDateFeatureEnabled) {
                val color = when {
                    task.dueDate?.isPast() == true -> {
                        MaterialColors.getColor(binding.dueDateImageView, R.attr.colorTextDanger)
                    }
                    else -> ContextCompat.getColor(requireContext(), R.color.task_primary_text_color)
                }
                binding.dueDateImageView.imageTintList = ColorStateList.valueOf(color)
                binding.dueDateTextView.setTextColor(color)
            }

            // Uses the safe call because the menu may not exist yet; in that case
            // onCreateOptionsMenu applies the same settings once it runs.
            optionsMenuItem?.isVisible = task.showMoreIcon

            optionsMenuItem?.setOnMenuItemClickListener {
                showTaskOptions(task)
                true
            }

            // Tags are shown only when the string is not blank.
            binding.tagsGroup.setVisible(!task.tags.isBlank())
            binding.tagsTextView.text = task.tags
        } ?: showEmptyView()

        // After a deletion the eid and title are handed back as a fragment result and this screen
        // leaves the back stack.
        uiState.taskDeletedEvent.get(uiState)?.let { (taskEid, taskTitle) ->
            setFragmentResult("RESULT_TASK_DELETED", bundleOf("EXTRA_TASK_EID" to taskEid, "EXTRA_TASK_TITLE" to taskTitle))
            findNavController().popBackStack()
        }

        // A refused status change: the box shows the task's status again.
        uiState.showErrorSnackbarEvent.get(uiState)?.let {
            // Resets the box to the cached task's completion, or unchecked when no task is cached,
            // and keeps the snackbar so onDestroyView can dismiss it.
            binding.taskStatusCheckBox.setCheckedSilently(uiState.taskDetailData?.isCompleted == true, taskStatusChangedListener)
            snackbar = requireActivity().makeSnackbar(R.string.ERROR_TITLE, Snackbar.LENGTH_SHORT).apply { show() }
        }

        // Show error; offer a retry when the task could not be loaded
        uiState.errorEvent.get(uiState)?.let { error ->
            ErrorHandler.handleError(requireActivity(), error)
            // The retry snackbar needs no task on screen and an ApiError whose code is not
            // NOT_FOUND; a missing task or an error of any other type gets only the general error
            // handling.
            val shouldShowReloadDialog = error is ApiError && error.code.value() != ApiError.Code.NOT_FOUND.value()
            if (uiState.taskDetailData == null && shouldShowReloadDialog) {
                requireActivity().makeSnackbar(R.string.ERROR_TITLE, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.RETRY_BUTTON_TITLE) {
                        // Retry runs fetchData again for the same task eid.
                        viewModel.fetchData(args.taskEid)
                    }
                    .show()
            }
        }

        // On refresh state changes
        binding.pullToRefreshLayout.isRefreshing = uiState.showSwipeLoading

        // On loading state change
        if (uiState.showLoading) {
            // The progress bar follows showLoading on every emission, separately from the
            // pull-to-refresh spinner.
            binding.progressBar.show()
        } else {
            binding.progressBar.hide()
        }

        // Only destinations that convert into an Intent are started; if none is produced, nothing
        // happens.
        uiState.navigateTo.get(uiState)?.let { destination ->
            destination.toIntent(requireContext())?.also {
                requireContext().startActivityOrInform(it)
            }
        }
    }

    private fun navigateToTaskAssigneesListActivity() {
        // Runs in the view lifecycle's scope because it has to wait for the first value of the
        // combined feature toggles flow before it can build the intent.
        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            val featureToggles = featureToggleRepositoryCo.combinedTogglesFlow.first()
            // The assignee filter is enabled only when the task has multiple recipients and the
            // taskAssigneesFilter toggle is on.
            val intent = TaskAssigneesListActivity.getIntent(
                requireActivity(), args.taskEid, isMultipleRecipientsForGroupTask, completedByCount,
                notCompletedByCount, isMultipleRecipients && featureToggles.taskAssigneesFilter
            )
            requireActivity().startActivity(intent)
        }
    }

    private fun setupCommentsList(savedInstanceState: Bundle?) {
        // Reuses a comment list that is already attached to the container, for example after the
        // view is recreated, so refresh reaches the instance that is actually showing.
        val commentsListFragment = childFragmentManager.findFragmentById(R.id.commentListFrameLayout) as CommentsListFragment?
            ?: CommentsListFragment.newInstance(networkEid, args.taskEid)

        // Pull to refresh reloads both the task through the view model and the comment list.
        binding.pullToRefreshLayout.setOnRefreshListener {
            viewModel.refreshData(args.taskEid)
            commentsListFragment.onRefresh()
        }

        // Returns when the fragment is restored or already has children, so each container gets
        // only one comment list and one composer.
        if (savedInstanceState != null || childFragmentManager.fragments.isNotEmpty()) return

        childFragmentManager.beginTransaction().apply {
            add(
                R.id.commentListFrameLayout, commentsListFragment
            )
            add(
                R.id.composeCommentContainer,
                ComposeCommentFragment.newInstance(
                    ComposeCommentFragment.Arguments.NewComment(
                        networkEid,
                        args.taskEid,
                        focusAlso = false,
                        shouldShowCopySharedIntentContent = false
                    )
                )
            )
        }.apply {
            // Commits at once, so both child fragments are attached before onViewCreated returns.
            commitNow()
        }
    }

    override fun onDestroyView() {
        // Dismisses the edit dialog and the last snackbar together with the view; only the
        // snackbar reference is cleared here.
        editTaskConfirmationDialog?.dismiss()
        snackbar?.dismiss()
        snackbar = null

        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_task_details, menu)
        NetworkColorUtils.setMenuIconsTint(menu)
        optionsMenuItem = menu.findItem(R.id.action_options)
        // The task may have arrived before the menu was made: the item then acts on it at once.
        if (::viewModel.isInitialized) viewModel.uiState.value?.taskDetailData?.let { task ->
            optionsMenuItem?.isVisible = task.showMoreIcon
            optionsMenuItem?.setOnMenuItemClickListener {
                showTaskOptions(task)
                true
            }
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun showTaskOptions(taskUiModel: TaskDetailUiModel) {
        // Opens the options sheet for this task; each chosen option calls back through the
        // anonymous Listener below.
        val messageOptionsFragment = MessageOptionsFragment.newInstance(
            taskUiModel.eid,
            MessageModel.Type.TASK.type
        )
        messageOptionsFragment.setListener(object : MessageOptionsFragment.Listener {
            override fun onEditOptionClicked() {
                showEditTaskConfirmation(taskUiModel)
            }

            override fun onDeleteOptionClicked() {
                showRemoveTaskConfirmationDialog(taskUiModel)
            }

            // Duplicate goes to the host activity and uses "Task detail" as its source label.
            override fun onDuplicateOptionClicked() =
                listener.performTaskOperation(TaskOperation.Duplicate(taskUiModel.eid, taskUiModel.taskType.type, "Task detail"))

            // Cancel and modification history do nothing on this screen.
            override fun onCancel() = Unit

            override fun onViewModificationHistoryOptionClicked() = Unit

            // Lets the options sheet use this fragment's child fragment manager.
            override fun getChildFragmentManager() = this@TaskDetailFragment.childFragmentManager
        })
        messageOptionsFragment.show(childFragmentManager, MessageOptionsFragment.TAG)
    }

    private fun showEditTaskConfirmation(task: TaskDetailUiModel) {
        // Keeps the dialog in a field so onDestroyView can dismiss it; on confirmation the edit
        // request goes to the host activity.
        editTaskConfirmationDialog = DialogUtils.buildEditTaskConfirmationDialog(requireContext()) {
            listener.performTaskOperation(TaskOperation.Edit(task.eid, task.taskType.type))
        }
        editTaskConfirmationDialog?.show()
    }

    private fun showRemoveTaskConfirmationDialog(task: TaskDetailUiModel) {

        // The dialog is given who created the task, the author's name and whether it is a group
        // task with multiple recipients.
        DeleteTaskConfirmationDialogFragment.newInstance(
            task.isCreatedByActiveUser,
            task.authorName,
            task.isMultipleRecipientsForGroupTask
        ).apply {
            // On confirmation it logs removal analytics and asks the view model to delete; the
            // result comes back later as taskDeletedEvent in onChanged.
            setListener {
                analyticsWrapper.sendAnalyticsForTaskRemoval(task.taskType.type)
                viewModel.deleteTask(networkEid, task.eid)
            }
        }.show(childFragmentManager, DeleteTaskConfirmationDialogFragment.TAG)
    }

    private fun showSnackbar(type: TaskDetailState.SnackbarType) {
        // Each shown snackbar is stored in the same field, so onDestroyView dismisses only the
        // latest one; snackbar types not listed here are ignored.
        when (type) {
            TaskDetailState.SnackbarType.DownloadStarted -> {
                snackbar = requireActivity().makeSnackbar(getString(R.string.DOWNLOAD_STARTED), Snackbar.LENGTH_SHORT)
                snackbar?.show()
            }
            is TaskDetailState.SnackbarType.TaskDuplicated -> {
                // The undo action asks the view model to remove the duplicate using its eid.
                snackbar = requireActivity().makeTaskDuplicationCompleteSnackbar(type.taskTitle) {
                    viewModel.undoTaskDuplication(networkEid, type.taskEid)
                }
                snackbar?.show()
            }
            else -> Unit
        }
    }

    /**
     * Images open a single-image full-screen view and log an open event, files open the file
     * options sheet, and any other attachment type only logs a warning.
     */
    private fun handleAttachmentClick(attachment: AttachmentUiModel) {
        when (attachment) {
            is AttachmentUiModel.Image -> {
                startActivity(
                    FullscreenImageActivity.getStartIntent(
                        requireContext(),
                        attachment.url,
                        attachment.name,
                        MessageModel.Type.TASK,
                        taskType
                    )
                )
                analyticsWrapper.sendOpenImageEvent(MessageModel.Type.TASK, taskType)
            }
            is AttachmentUiModel.File -> {
                handleAttachmentOptionClick(attachment)
            }
            else -> {
                Logger.reportWarning(message = "Unsupported attachment type for tasks: ${attachment.javaClass.simpleName}")
            }
        }
    }

    /**
     * imageIndex chooses the starting image in the parallel lists; for example, with three images
     * and index 1 the viewer opens on the second one.
     */
    private fun navigateToImagesScreen(images: List<String>, imagesNames: List<String?>, imageIndex: Int) {
        startActivity(
            FullscreenImageActivity.getStartIntent(
                requireContext(),
                imageIndex,
                images,
                imagesNames,
                MessageModel.Type.TASK,
                taskType
            )
        )
    }

    private fun initViewModel() {
        // Created through the injected factory and scoped to this fragment, so a recreated view
        // gets the same view model instance.
        viewModel = ViewModelProvider(this, viewModelsFactory).get(TaskDetailViewModel::class.java)
    }

    /**
     * Called when the state has no task, which hides the whole content container.
     */
    private fun showEmptyView() {
        binding.containerLayout.setVisible(false)
    }

    private fun showContentView() {
        binding.containerLayout.setVisible(true)
    }

    private fun loadAvatar(imageView: ImageView, url: String?) {
        // Loads the avatar with a circular crop into the given view.
        GlideApp.with(imageView).load(url).circleCrop().into(imageView)
    }

    private fun sendAnalyticsEventForTaskDetailView(type: String) {
        // Logs the detail view event with the task type as its only property.
        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                "[TM] Detail view", mapOf(
                    "Task Type" to type
                )
            )
        )
    }

    /**
     * Forwards every change that reaches it to the view model as a status update and tints the box
     * again, since setDrawableColorFilter is also applied on each render.
     */
    private var taskStatusChangedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        buttonView.setDrawableColorFilter(toolbarBgColor)
        viewModel.updateTaskStatus(args.taskEid, isChecked)
    }

    private fun handleAttachmentOptionClick(attachment: AttachmentUiModel.File) {
        val fileUrl = attachment.fileUrl
        // Does nothing when the file has no URL, because the options sheet needs one.
        if (fileUrl.isNullOrEmpty()) return
        AttachmentFileOptionsFragment.newInstance(
            fileName = attachment.fileName,
            url = fileUrl,
            mimeType = attachment.mimeType
        ).show(childFragmentManager, AttachmentFileOptionsFragment.TAG)
    }
}
