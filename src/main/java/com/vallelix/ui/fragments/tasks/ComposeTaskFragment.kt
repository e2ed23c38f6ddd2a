/*
 * Hosts the screen for creating, editing or duplicating a task, chosen by the `taskOperation`
 * navigation argument. In `onCreate` it builds the permission and attachment observers, and
 * `onCreateView` wires the renderers and result launchers. `onViewCreated` reads the formatting
 * toggle, builds the views and view model, and then either closes the screen (when there is no
 * network eid) or starts the view model. After that, `ComposeTaskState` updates arrive in
 * `onChanged`, which draws the form, attachments and one-shot events. User input goes back to the
 * view model through text watchers, the task-type checkbox, pickers and launchers, and the menu
 * item triggers the final create, edit or duplicate call.
 */
package com.vallelix.ui.fragments.tasks

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputLayout
import com.vallelix.controller.adapter.delegates.renderers.AttachMediaButtonsRenderer
import com.vallelix.controller.adapter.delegates.renderers.ComposeAttachmentsRenderer
import com.vallelix.controller.adapter.delegates.renderers.tasks.RecipientDetailsRenderer
import com.vallelix.controller.adapter.delegates.renderers.tasks.SelectDueDateRenderer
import com.vallelix.controller.adapter.delegates.renderers.uploads.ResizeImageLoadingRenderer
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.sendImageResizingEvent
import com.vallelix.extensions.setCheckedSilently
import com.vallelix.extensions.setDrawableColorFilter
import com.vallelix.extensions.setTextSilently
import com.vallelix.extensions.setVisible
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.groupselection.GroupSelectionActivity
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.feature.groupselection.groupSelectionLauncher
import com.vallelix.feature.tasks.tags.SelectTagsActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.activities.SelectUsersActivity
import com.vallelix.ui.models.ComposeTaskUiModel
import com.vallelix.ui.view.markdown.MarkdownEditText
import com.vallelix.ui.view.markdown.controls.MarkdownEditorEvent
import com.vallelix.usecase.IconStringProvider
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.AttachmentObserver
import com.vallelix.util.DialogUtils
import com.vallelix.util.ImageUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.PermissionObserver
import com.vallelix.util.PermissionUtil
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.UiUtils
import com.vallelix.util.contracts.GetVisualMediaContract
import com.vallelix.util.files.visualMediaPickerLauncher
import com.vallelix.util.helper.SimpleTextWatcher
import com.vallelix.util.nearestHalfHour
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.tasks.ComposeTaskState
import com.vallelix.viewmodel.tasks.ComposeTaskViewModel
import com.vallelix.viewmodel.tasks.TaskPermissions
import dagger.hilt.android.AndroidEntryPoint
import io.noties.markwon.Markwon
import java.time.Instant
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentTaskCreateBinding
import nl.vallelix.vallelix.databinding.LayoutActionsMarkdownComposerBinding

@AndroidEntryPoint(Fragment::class)
class ComposeTaskFragment : Hilt_ComposeTaskFragment(), Observer<ComposeTaskState> {

    /**
     * One factory builds both the fragment-scoped `ComposeTaskViewModel` and the activity-scoped
     * `FragmentBridgeViewModel`.
     */
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    /**
     * Handed to the markdown description field only when task formatting is enabled.
     */
    @Inject
    lateinit var markwon: Markwon

    @Inject
    lateinit var stringProvider: StringProvider

    @Inject
    lateinit var iconStringProvider: IconStringProvider

    /**
     * Its `networkEid` is read once in `onViewCreated`; a null value closes the screen.
     */
    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    /**
     * Read with a blocking call in `onViewCreated` to decide whether the markdown editor or the
     * legacy editor is used.
     */
    @Inject
    lateinit var featureToggleRepository: FeatureToggleRepositoryCo

    /**
     * Used for the duplicate cancel and success events, the image resizing event and the attach
     * buttons renderer.
     */
    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    /**
     * `taskOperation` picks the toolbar title and which view model call the menu item makes. It
     * also decides whether back presses are intercepted (Duplicate) and whether the recipient and
     * type controls are locked (Edit).
     */
    val args: ComposeTaskFragmentArgs by navArgs()

    /**
     * Set in `onViewCreated` before `viewModel.init`; the screen pops back when it is missing.
     * `openSelectUserScreen` reads it for the user picker.
     */
    private lateinit var networkEid: String
    /**
     * Copied from each rendered ui model. It enables the send item and gates the create and
     * duplicate actions.
     */
    private var recipientEid: String? = null

    /**
     * The view binding comes from the delegate and is inflated from `FragmentTaskCreateBinding`.
     */
    private val binding: FragmentTaskCreateBinding by ViewBindingDelegate(FragmentTaskCreateBinding::inflate)
    /**
     * Lazy, so the nested action bar binding is resolved only once the view exists.
     */
    private val layoutActionsControl: LayoutActionsMarkdownComposerBinding by lazy {
        binding.layoutActionsControl
    }

    /**
     * Local copy of the due date. The date and time pickers seed from it and rewrite it, and every
     * change also goes to the view model and renderer through `setTaskDeadline`.
     */
    private var taskDeadline: LocalDateTime? = null

    /**
     * Null until `onCreateOptionsMenu` runs, so `updateSendMenuItem` does nothing before the menu
     * exists.
     */
    private var composeTaskMenuItem: MenuItem? = null

    /**
     * Null until the first state arrives. The gallery button skips launching the picker while
     * either count is null, and the picker callback asserts both with `checkNotNull`.
     */
    private var taskAttachmentsCount: Int? = null
    /**
     * Upper bound on attachments, taken from `state.maxAttachmentCount`.
     */
    private var taskAttachmentsMaxCount: Int? = null
    /**
     * True whenever the state status is anything other than `CanCreate`; while true, the send item
     * stays disabled.
     */
    private var taskOperationsInProgress: Boolean = false

    private lateinit var viewModel: ComposeTaskViewModel

    private lateinit var fragmentBridgeViewModel: FragmentBridgeViewModel

    /**
     * Decides which description field is built and filled, and is passed to every view model call
     * that reads the description.
     */
    private var isTaskFormattingEnabled: Boolean = false

    /**
     * Receives results from the group selection screen and routes them through
     * `handleSelectedRecipient`.
     */
    private val selectedRecipientLauncher by groupSelectionLauncher { selectedGroups ->
        handleSelectedRecipient(selectedGroups)
    }
    /**
     * Registered in `onCreateView` and unregistered in `onDestroy`; it returns the user chosen in
     * `SelectUsersActivity`.
     */
    private lateinit var selectedIndividualRecipientLauncher: ActivityResultLauncher<Intent>

    /**
     * Registered in `onCreateView` and unregistered in `onDestroy`; it returns the tag eids chosen
     * in `SelectTagsActivity`.
     */
    private lateinit var selectTagsRecipientLauncher: ActivityResultLauncher<Intent>

    private lateinit var attachMediaButtonsRenderer: AttachMediaButtonsRenderer

    private lateinit var imagesAttachmentRenderer: ComposeAttachmentsRenderer

    private lateinit var filesAttachmentRenderer: ComposeAttachmentsRenderer

    private lateinit var selectDueDateRenderer: SelectDueDateRenderer

    private lateinit var recipientDetailsRenderer: RecipientDetailsRenderer

    /**
     * Both observers are built in `onCreate` on the activity's result registry and added as
     * lifecycle observers in `onCreateView`, before their results are observed.
     */
    private lateinit var permissionObserver: PermissionObserver
    private lateinit var attachmentObserver: AttachmentObserver

    private lateinit var resizeImageLoadingRenderer: ResizeImageLoadingRenderer

    /**
     * The maximum passed here is replaced through `updateMaxItems` right before every gallery
     * launch, so the picker allows only the remaining slots.
     */
    private val getImagesContract = GetVisualMediaContract(35)

    /**
     * Trims the picked URIs to the free slots. With max 10 and 7 attachments, 3 slots remain, so
     * of 5 picked images only the first 3 are uploaded.
     */
    private val imagePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> by visualMediaPickerLauncher(
        contract = getImagesContract,
        onImageResultPicked = { imageUris ->
            val remainingImages = checkNotNull(taskAttachmentsMaxCount) - checkNotNull(taskAttachmentsCount)
            val urls = imageUris.take(remainingImages).map { it.toString() }
            uploadImages(urls)
        }
    )

    /**
     * Sends every title edit to the view model. `setTaskTitle` also hands it to `setTextSilently`.
     */
    private val titleTextWatcher = object : SimpleTextWatcher {
        // Uses the text after the change, so the view model always holds the full title string
        // rather than a delta.
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            viewModel.titleChanged(sequence.toString())
        }
    }

    /**
     * Sends every description edit, together with the formatting flag so the view model knows
     * which editor produced the text.
     */
    private val descriptionTextWatcher = object : SimpleTextWatcher {
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            viewModel.descriptionChanged(sequence.toString(), isTaskFormattingEnabled)
        }
    }

    /**
     * Recolors the checkbox, then maps checked to `GROUP` (restoring full recipient opacity) and
     * unchecked to `PERSONAL`.
     */
    private val groupTaskCheckBoxListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        setCheckBoxColor()
        if (isChecked) {
            enableRecipientViewsOpacity()
            viewModel.taskTypeChanged(ComposeTaskType.GROUP)
        } else {
            viewModel.taskTypeChanged(ComposeTaskType.PERSONAL)
        }
    }

    /**
     * When text is selected in the markdown field, the formatting toolbar takes the place of the
     * attachment button bar. When the body is cleared, the toolbar refreshes its style state.
     */
    private val markdownEditorEvents: (MarkdownEditorEvent) -> Unit = { event ->
        if (event == MarkdownEditorEvent.OnTextSelected) {
            layoutActionsControl.markdownToolbar.setVisible(true)
            layoutActionsControl.bottomActionButtonsScrollView.setVisible(false)
        } else if (event == MarkdownEditorEvent.OnBodyCleared) {
            layoutActionsControl.markdownToolbar.updateStyles()
        }
    }

    /**
     * Plain text description path. It shows the legacy layout, re-evaluates the send item after
     * each edit, keeps touches inside the field from scrolling the page, and forwards the text to
     * the view model.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initLegacyEditor() {
        binding.run {
            inputLayoutDescription.isVisible = true
            inputDescription.run {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { /* Intentional */
                    }

                    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) { /* Intentional */
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        updateSendMenuItem()
                    }
                })

                // `disableScrollViewScrolling` returns false, so the field still receives the
                // touch for its own scrolling and cursor handling.
                setOnTouchListener { view, event ->
                    disableScrollViewScrolling(event)
                }
            }
            // Added after the menu watcher, so every edit updates both the send item and the view
            // model.
            inputDescription.addTextChangedListener(descriptionTextWatcher)
        }
    }

    /**
     * Markdown description path. It sets up the same watchers and touch handling as the legacy
     * editor and also connects Markwon, the event callback and the formatting toolbar.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initMarkdownEditor() {
        binding.run {
            inputLayoutDescriptionMarkdown.isVisible = true
            inputDescriptionMarkDown.run {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { /* Intentional */
                    }

                    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) { /* Intentional */
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        updateSendMenuItem()
                    }
                })

                setOnTouchListener { view, event ->
                    disableScrollViewScrolling(event)
                }

                // The rendering engine, event callback and toolbar are attached before the
                // description watcher, so the field is fully configured when edits start reaching
                // the view model.
                setMarkwon(markwon)
                setMarkdownEditorEventListener(markdownEditorEvents)
                setMarkdownToolbar(layoutActionsControl.markdownToolbar)
                addTextChangedListener(descriptionTextWatcher)

                // The format button is only shown while the description has focus; it starts
                // hidden in `setupViews`.
                setOnFocusChangeListener { view, hasFocus ->
                    layoutActionsControl.formatImageButton.setVisible(hasFocus)
                }
            }

            // The format button opens the toolbar and the toolbar's cancel closes it;
            // `toggleMarkdownFormatterControls` swaps it with the action bar.
            layoutActionsControl.run {
                formatImageButton.setOnClickListener {
                    toggleMarkdownFormatterControls(true)
                }

                markdownToolbar.setOnCancelListener {
                    toggleMarkdownFormatterControls(false)
                }
            }

            // Focus on the title hides the format button, and focus leaving the title shows it
            // again.
            binding.inputTaskName.setOnFocusChangeListener { view, hasFocus ->
                layoutActionsControl.formatImageButton.setVisible(!hasFocus)
                // If the task title field gets focus then make sure that the markdown controls are hidden
                toggleMarkdownFormatterControls(false)
            }
        }
    }

    /**
     * Has to run after `isTaskFormattingEnabled` is read, since that flag picks which editor gets
     * initialised.
     */
    private fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.run {
            // The title resource comes from `titleId`, which maps Create, Edit and Duplicate to
            // their own strings.
            setTitle(titleId)
        }
        binding.run {
            // All four input layouts take their colors from the network toolbar color.
            inputLayoutTaskName.setInputColor()
            inputLayoutDescription.setInputColor()
            inputLayoutDescriptionMarkdown.setInputColor()
            inputLayoutTag.setInputColor()

            if (isTaskFormattingEnabled) {
                initMarkdownEditor()
            } else {
                initLegacyEditor()
            }

            // Both buttons start hidden. In markdown mode the format button appears later through
            // the description focus listener, and the mention button is never shown here.
            layoutActionsControl.run {
                mentionImageButton.setVisible(false)
                formatImageButton.setVisible(false)
            }

            // The send item depends on a non-empty title, so it is re-evaluated after each title
            // edit.
            inputTaskName.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { /* Intentional */
                    }

                    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) { /* Intentional */
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        updateSendMenuItem()
                    }
                }
            )

            // Registered after the menu watcher; this second watcher feeds the title into the view
            // model.
            inputTaskName.addTextChangedListener(titleTextWatcher)

            // The checkbox listener and the label click toggles are attached once here.
            setupTaskTypeCheckBox()
        }
    }

    /**
     * Restores the recipient name to full opacity.
     */
    private fun enableRecipientViewsOpacity() {
        binding.txtRecipientName.alpha = 1.0f
    }

    /**
     * Dims the recipient name to half opacity. Used when no assignment is allowed and when
     * editing.
     */
    private fun disableRecipientViewsOpacity() {
        binding.txtRecipientName.alpha = 0.5f
    }

    /**
     * Every recipient change goes through here so the send item follows it immediately.
     */
    private fun setRecipientEid(recipientEid: String?) {
        this.recipientEid = recipientEid
        updateSendMenuItem()
    }

    /**
     * Called on every state so the send item is disabled while an operation is running.
     */
    private fun setTaskOperationsInProgress(inProgress: Boolean) {
        this.taskOperationsInProgress = inProgress
        updateSendMenuItem()
    }

    /**
     * The single path for deadline changes. It keeps the local field, the view model and the due
     * date renderer aligned; passing null clears all three.
     */
    private fun setTaskDeadline(deadline: LocalDateTime?) {
        this.taskDeadline = deadline
        viewModel.dueDateChanged(deadline)
        selectDueDateRenderer.render(deadline)
    }

    /**
     * Converts epoch milliseconds into a local date-time in the device's default time zone, then
     * takes the same path as the other overload.
     */
    private fun setTaskDeadline(calendar: Date) {
        setTaskDeadline(
            LocalDateTime.ofInstant(
                Instant.ofEpochMilli(calendar.time),
                ZoneId.systemDefault()
            )
        )
    }

    /**
     * True only for Duplicate; used to decide whether back presses are intercepted.
     */
    private fun isDuplicate(): Boolean {
        return args.taskOperation is TaskOperation.Duplicate
    }

    /**
     * The observers are built here because they need the activity's result registry before the
     * view is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Shares the activity's result registry with the attachment observer below.
        permissionObserver = PermissionObserver(requireActivity().activityResultRegistry)
        attachmentObserver = AttachmentObserver(requireActivity().activityResultRegistry)
    }

    /**
     * Everything that relies on `binding` or the observers is prepared here before the root view
     * is returned. The launchers are registered at this early stage, which Activity Result APIs
     * require to happen before the fragment is started.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Added before `observePermissionGrant` and `observeAttachmentSelection` start reading
        // their results.
        lifecycle.addObserver(permissionObserver)
        lifecycle.addObserver(attachmentObserver)
        initDueDateRenderer()
        initRecipientDetailsRenderer()
        initAttachmentsRenderer()
        initAttachMediaButtons()
        registerIndividualRecipientLauncher()
        registerSelectTagLauncher()
        registerTagClickListener()
        observePermissionGrant()
        observeAttachmentSelection()

        return binding.root
    }

    /**
     * Order matters. The toggle must be read before `setupViews` picks an editor, and the view
     * model must exist before the network check and `init`.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the fragment contribute `menu_create_task` through `onCreateOptionsMenu`.
        setHasOptionsMenu(true)
        // A blocking call on the view setup path; the result holds for the whole life of the
        // screen.
        isTaskFormattingEnabled = featureToggleRepository.getCombinedTogglesBlocking().taskFormatting

        // Builds the views after the toggle is known, since it picks the editor.
        setupViews()
        // Creates the view model and starts observation before the network eid check below.
        initViewModel()

        // Without a network eid the screen cannot open user selection, so it closes instead.
        val networkEid = sharedStorageUtils.networkEid
        if (networkEid != null) {
            this.networkEid = networkEid
        } else {
            findNavController().popBackStack()
            return
        }

        // Only reached when a network eid exists. The operation and formatting flag let the view
        // model load or prepare the task.
        viewModel.init(args.taskOperation, isTaskFormattingEnabled)
    }

    /**
     * Runs on every state that carries a ui model. Title and description are written only while
     * their fields are empty, so text the user has typed is not overwritten by later states.
     */
    private fun renderComposeTaskDetails(composeTaskUiModel: ComposeTaskUiModel) {
        setRecipientEid(composeTaskUiModel.recipientEid)
        recipientDetailsRenderer.render(composeTaskUiModel)

        // Hides the task type controls when the ui model says they do not apply.
        binding.taskTypeGroup.isVisible = composeTaskUiModel.showTaskTypes

        // The tag row appears only when tags are enabled, and its text is replaced on every
        // render.
        binding.inputLayoutTag.isVisible = composeTaskUiModel.isTagsEnabled
        binding.inputTag.setText(composeTaskUiModel.tagsText)

        // A null due date leaves the current deadline untouched rather than clearing it.
        composeTaskUiModel.dueDate?.let { setTaskDeadline(it) }
        setTaskTitle(composeTaskUiModel.title)
        setTaskDescription(composeTaskUiModel.description)
        // `SHARED` maps to checked. The group task listener is passed to `setCheckedSilently`
        // together with the value.
        binding.groupTaskCheckBox.setCheckedSilently(composeTaskUiModel.taskType == TaskType.SHARED, groupTaskCheckBoxListener)
        setCheckBoxColor()
        // When editing, the recipient and task type are shown but locked: dimmed and disabled.
        if (args.taskOperation is TaskOperation.Edit) {
            disableRecipientViewsOpacity()
            setCheckBoxColor()
            disableTaskTypeViews()
        }
    }

    /**
     * The formatting toolbar and the bottom action buttons are mutually exclusive; showing one
     * hides the other.
     */
    private fun toggleMarkdownFormatterControls(visible: Boolean) {
        layoutActionsControl.run {
            markdownToolbar.isVisible = visible
            bottomActionButtonsScrollView.isVisible = !visible
        }
    }

    /**
     * If `handleStatusState` finishes the screen, nothing else is rendered. Fields read with
     * `get(state)` act as one-shot events and trigger a screen, dialog or error only when they
     * return a value.
     */
    override fun onChanged(state: ComposeTaskState) {
        // A true result means the screen has already navigated back, so the rest of the state is
        // skipped.
        if (!handleStatusState(state.status)) {
            // Recipient click handling is rebuilt only when permissions arrive with the state.
            state.taskPermissions.get(state)?.let { taskPermissions ->
                setupRecipientPicker(taskPermissions)
            }

            // Stored for the gallery button and the image picker callback, which compute the
            // remaining slots from them.
            taskAttachmentsCount = state.attachmentsCount
            taskAttachmentsMaxCount = state.maxAttachmentCount

            // For example, a state whose status is `CanCreate` clears the in-progress flag, and
            // any other status sets it and disables the send item.
            setTaskOperationsInProgress(state.status != ComposeTaskState.Status.CanCreate)

            // The progress bar simply mirrors the loading flag of each state.
            binding.progressBar.isVisible = state.isLoading

            // Form fields are drawn only when the state carries a ui model; attachments and limits
            // below are drawn on every state.
            state.composeTaskUiModel?.let { renderComposeTaskDetails(it) }
            // Attachments are drawn before the limit check so both lists reflect the same state.
            renderAttachments(state)
            // Recomputes whether the attach buttons are enabled and the limit message is shown.
            updateMaxAttachmentsLayout(state)

            // The flag for individual assignment decides whether the group picker also offers
            // single users.
            state.openGroupRecipientSelection.get(state)?.let {
                openSelectGroupRecipientScreen(it.canAssignIndividualTasks)
            }

            // Opens the user picker, which returns through the individual recipient launcher.
            state.openUserRecipientSelection.get(state)?.let {
                openSelectUserScreen()
            }

            // The current tag eids are sent to the tag screen as its preselection.
            state.selectedTags.get(state)?.let { preselectedEids ->
                openSelectTagsScreen(preselectedEids)
            }

            // Shows the resize dialog with the URIs to upload and how many images failed the
            // check.
            state.imageResizeConfirmation.get(state)?.let { isShowConfirmation ->
                showImageResizeConfirmation(isShowConfirmation.imageUris, isShowConfirmation.invalidImagesCount)
            }

            // Opens the fullscreen viewer with all image urls and names, starting at the tapped
            // position.
            state.openImages.get(state)?.let { openImages ->
                navigateToFullScreenImageActivity(openImages.imageUrls, openImages.names, openImages.selectedPosition)
            }

            // Errors are passed to the shared handler with the host activity.
            state.error.get(state)?.let { error -> ErrorHandler.handleError(requireActivity(), error) }
        }
    }

    /**
     * While a finger is down on the multiline field, the parent scroll view is asked not to
     * intercept touches. On `ACTION_UP` it may intercept again.
     */
    private fun disableScrollViewScrolling(event: MotionEvent): Boolean {
        // disable scrolling of parent scrollview on multiline input box scroll
        binding.scrollView.requestDisallowInterceptTouchEvent(true)
        val action = event.action
        if (action == MotionEvent.ACTION_UP) {
            // enable parent scrollview
            binding.scrollView.requestDisallowInterceptTouchEvent(false)
        }
        // False leaves the touch unconsumed, so the input field still handles it.
        return false
    }

    /**
     * Colors the checkbox drawable with the current network toolbar color.
     */
    private fun setCheckBoxColor() {
        binding.groupTaskCheckBox.setDrawableColorFilter(NetworkColors.getInstance().toolbarBgColor)
    }

    /**
     * The `when` has no `else`; each of the three operations maps to its own title string.
     */
    private val titleId: Int
        get() {
            return when (args.taskOperation) {
                TaskOperation.Create -> R.string.NEW_TASK_TITLE
                is TaskOperation.Edit -> R.string.TASK_EDIT
                is TaskOperation.Duplicate -> R.string.TASK_DUPLICATE
            }
        }

    /**
     * Clears focus first, then asks the view model to emit the tag selection event.
     */
    private fun registerTagClickListener() {
        binding.inputTag.setOnClickListener(
            ClearFocusClickListener {
                viewModel.openSelectTagsScreen()
            }
        )
    }

    /**
     * Applies the network toolbar color to any input layout in this screen.
     */
    private fun TextInputLayout.setInputColor() {
        UiUtils.updateTextInputLayoutColors(
            this,
            NetworkColors.getInstance().toolbarBgColor
        )
    }

    /**
     * The compose view model is scoped to this fragment. The bridge view model is shared with the
     * activity and only exists when the activity implements `BridgeViewModel`.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelsFactory).get(ComposeTaskViewModel::class.java)
        // States are observed with the view lifecycle, so `onChanged` stops when the view is
        // destroyed.
        viewModel.observeUiState(viewLifecycleOwner, this)

        val activity = requireActivity()
        if (activity is BridgeViewModel) {
            // Scoped to the activity so this fragment and the host activity see the same instance.
            fragmentBridgeViewModel = ViewModelProvider(activity, viewModelsFactory).get(FragmentBridgeViewModel::class.java)

            // Only duplication takes over the back press, so a cancel event can be logged before
            // leaving.
            if (isDuplicate()) {
                fragmentBridgeViewModel.apply {
                    // The override stays active until `onDestroy` turns it off again.
                    overrideBackPress(R.id.composeTaskScreen, true)

                    observeActivityCalls(viewLifecycleOwner) { activityEvents ->
                        val onBackPressed = activityEvents.onBackPressed.get(activityEvents)
                        // Reacts only to back presses meant for this screen's destination id.
                        if (onBackPressed == R.id.composeTaskScreen) {
                            sendAnalyticsEventForTaskDuplicationCancel((args.taskOperation as TaskOperation.Duplicate))
                            findNavController().navigateUp()
                        }
                    }
                }
            }
        }
    }

    /**
     * The send item starts disabled or enabled according to the fields that already hold values.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_create_task, menu)
        composeTaskMenuItem = menu.findItem(R.id.createTask)
        // The menu can be inflated after states have arrived, so the send item is updated right
        // away.
        updateSendMenuItem()
    }

    /**
     * Create and Duplicate need a recipient, but Edit does not. The markdown body is saved before
     * each call so the view model sends the latest text. The method returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = with(item) {
        when (itemId) {
            R.id.createTask -> {
                when (val taskOperation = args.taskOperation) {
                    is TaskOperation.Create -> {
                        if (recipientEid != null) {
                            saveMarkdownBody()
                            viewModel.createTask(isTaskFormattingEnabled)
                        }
                    }
                    is TaskOperation.Edit -> {
                        // The edit call uses the task id carried by the Edit operation.
                        saveMarkdownBody()
                        viewModel.editTask(taskOperation.taskId, isTaskFormattingEnabled)
                    }
                    is TaskOperation.Duplicate -> {
                        if (recipientEid != null) {
                            // The success event is logged before the duplicate request, at the
                            // moment the user confirms.
                            sendAnalyticsEventForTaskDuplicationSuccess(taskOperation)
                            saveMarkdownBody()
                            viewModel.duplicateTask(isTaskFormattingEnabled)
                        }
                    }
                }
            }
        }
        // Delegates to the superclass for the return value.
        super.onOptionsItemSelected(item)
    }

    /**
     * Only the markdown editor needs this, since its markdown text is read separately from the
     * watcher updates.
     */
    private fun saveMarkdownBody() {
        if (isTaskFormattingEnabled) {
            viewModel.saveMarkdownBody(binding.inputDescriptionMarkDown.getMarkdown())
        }
    }

    /**
     * The send item is gated on this title text being non-empty.
     */
    private fun getTaskNameInput(): String {
        return binding.inputTaskName.text.toString()
    }

    /**
     * Undoes the work of `onCreateView` and `initViewModel`. The `isInitialized` check covers
     * hosts that are not a `BridgeViewModel`, where the bridge is never assigned.
     */
    override fun onDestroy() {
        // The launchers were registered on the fragment, so they are unregistered with it.
        selectedIndividualRecipientLauncher.unregister()
        selectTagsRecipientLauncher.unregister()
        if (::fragmentBridgeViewModel.isInitialized) {
            // Clears the back press override that duplication turned on.
            fragmentBridgeViewModel.overrideBackPress(R.id.composeTaskScreen, false)
        }
        super.onDestroy()
    }

    /**
     * Both buttons log the choice and then upload the same URIs, with resize set to true or false.
     */
    private fun showImageResizeConfirmation(imageUris: List<String>, invalidImagesCount: Int) {
        DialogUtils.showResizeImageConfirmationDialog(
            requireContext(),
            childFragmentManager,
            invalidImagesCount,
            imageUris.size,
            positiveButtonClickListener = {
                sendImageResizingEvent(true)
                uploadImages(imageUris, true)
            },
            negativeButtonClickListener = {
                sendImageResizingEvent(false)
                uploadImages(imageUris, false)
            }
        )
    }

    /**
     * The task type is sent only when editing, via `getTaskTypeIfEdit`.
     */
    private fun sendImageResizingEvent(isResized: Boolean) {
        analyticsWrapper.sendImageResizingEvent(
            MessageModel.Type.TASK,
            getTaskTypeIfEdit(),
            isResized
        )
    }

    /**
     * `resizeImage` is null on the first upload from the picker. It becomes true or false only
     * after the resize dialog answers.
     */
    private fun uploadImages(imageUris: List<String>, resizeImage: Boolean? = null) {
        // The current task eid and the task message type go with every upload.
        viewModel.uploadImages(viewModel.taskEid, imageUris, MessageModel.Type.TASK, getTaskTypeIfEdit(), resizeImage)
    }

    /**
     * Fills the title only while the field is empty, using the title watcher with
     * `setTextSilently`.
     */
    private fun setTaskTitle(title: String) {
        if (binding.inputTaskName.text.toString().isEmpty()) {
            binding.inputTaskName.setTextSilently(
                title,
                titleTextWatcher,
            )
        }
    }

    /**
     * Picks the description field that matches the editor mode and fills it only while empty,
     * passing the description watcher to `setTextSilently`.
     */
    private fun setTaskDescription(description: String) {
        val descriptionInputEditText: AppCompatEditText = if (isTaskFormattingEnabled) {
            binding.inputDescriptionMarkDown
        } else {
            binding.inputDescription
        }

        if (descriptionInputEditText.text.toString().isEmpty()) {
            // The smart cast to `MarkdownEditText` lets overload resolution pick a
            // `setTextSilently` for that type, if one exists.
            if (descriptionInputEditText is MarkdownEditText) {
                descriptionInputEditText.setTextSilently(
                    description,
                    descriptionTextWatcher,
                )
            } else {
                descriptionInputEditText.setTextSilently(
                    description,
                    descriptionTextWatcher,
                )
            }
        }
    }

    /**
     * With neither group nor individual assignment allowed, the recipient is dimmed and not
     * clickable. Otherwise a tap opens the recipient picker through the view model.
     */
    private fun setupRecipientPicker(taskPermissions: TaskPermissions) {
        if (!taskPermissions.canAssignGroupTasks && !taskPermissions.canAssignIndividualTasks) {
            disableRecipientViewsOpacity()
            binding.assigneeClickArea.setOnClickListener(null)
        } else {
            binding.assigneeClickArea.setOnClickListener(
                ClearFocusClickListener {
                    viewModel.openRecipientPicker()
                },
            )
        }
    }

    /**
     * Tapping either label flips the checkbox, which runs `groupTaskCheckBoxListener` just like
     * tapping the box itself.
     */
    private fun setupTaskTypeCheckBox() {
        binding.groupTaskCheckBox.setOnCheckedChangeListener(groupTaskCheckBoxListener)
        val toggleClickListener = View.OnClickListener {
            binding.groupTaskCheckBox.isChecked = !binding.groupTaskCheckBox.isChecked
        }
        binding.groupTaskTitleTextView.setOnClickListener(toggleClickListener)
        binding.groupTaskSubtitleTextView.setOnClickListener(toggleClickListener)
    }

    /**
     * Returns true when the screen must close. A finished operation first publishes its result
     * under `RESULT_TASK_OPERATION`; a failed task fetch closes without a result.
     */
    private fun handleStatusState(status: ComposeTaskState.Status): Boolean {
        val stopProcessing = when (status) {
            is ComposeTaskState.Status.TaskOperationCompleted -> {
                // The result bundle carries the task eid, the title and the class of the operation
                // that ran.
                setFragmentResult(
                    "RESULT_TASK_OPERATION",
                    bundleOf(
                        "EXTRA_TASK_EID" to status.taskEid,
                        "EXTRA_TASK_TITLE" to status.title,
                        "EXTRA_TASK_OPERATION" to args.taskOperation.javaClass
                    )
                )
                // True so `onChanged` skips the rest of this state.
                true
            }
            // A task that could not be fetched closes the screen without a result.
            ComposeTaskState.Status.ErrorFetchingTask -> true
            else -> false
        }

        // Both finishing cases pop the back stack once, here.
        if (stopProcessing) {
            findNavController().popBackStack()
        }
        return stopProcessing
    }

    /**
     * Passes the current tag eids so the tag screen opens with them selected.
     */
    private fun openSelectTagsScreen(preselectedEids: ArrayList<String>) {
        selectTagsRecipientLauncher.launch(
            SelectTagsActivity.newIntent(
                requireContext(),
                preselectedEids,
            ),
        )
    }

    /**
     * Uses `>=`, so reaching the limit counts as full. With 10 of max 10, all three attach buttons
     * are disabled and the limit message shows 10. With 9 of 10, the buttons are enabled and the
     * message is hidden.
     */
    private fun updateMaxAttachmentsLayout(state: ComposeTaskState) {
        val showMaxAttachments = state.attachmentsCount >= state.maxAttachmentCount

        // Each of the three button flags gets the same negated value.
        attachMediaButtonsRenderer.render(AttachMediaButtonsRenderer.Param(!showMaxAttachments, !showMaxAttachments, !showMaxAttachments))
        binding.run {
            maxAttachmentTextView.run {
                if (showMaxAttachments) {
                    // The maximum count is formatted into the limit string.
                    text = getString(R.string.ATTACHMENT_LIMIT_MESSAGE, state.maxAttachmentCount.toString())

                    setVisible(showMaxAttachments)
                } else {
                    setVisible(false)
                }
            }
        }
    }

    /**
     * Images, files and the resize loading view are redrawn from each state.
     */
    private fun renderAttachments(state: ComposeTaskState) {
        imagesAttachmentRenderer.render(state.imageAttachments)
        filesAttachmentRenderer.render(state.fileAttachments)
        resizeImageLoadingRenderer.render(state.isImageResizing)
    }

    /**
     * The camera opens only when the result map grants `CAMERA` and `PermissionUtil` also reports
     * the permission as held.
     */
    private fun observePermissionGrant() {
        permissionObserver.permissionResult.observe(viewLifecycleOwner) { permission ->
            val isCameraPermissionGranted = permission[Manifest.permission.CAMERA] == true &&
                PermissionUtil.hasCameraPermission(activity)

            if (isCameraPermissionGranted) {
                // The capture target comes from `ImageUtils` and belongs to the current context.
                attachmentObserver.captureImage(ImageUtils.getCaptureImageUri(requireContext()))
            }
        }
    }

    /**
     * Every chosen attachment is uploaded to the current task with the task message type.
     */
    private fun observeAttachmentSelection() {
        attachmentObserver.attachmentResult.observe(viewLifecycleOwner) { attachmentResult ->
            viewModel.uploadFile(
                viewModel.taskEid,
                attachmentResult.uri.toString(),
                // Request type 0 is an image pick, anything else a file
                if (attachmentResult.requestType == 0) {
                    "image"
                } else {
                    "file"
                },
                MessageModel.Type.TASK,
                getTaskTypeIfEdit()
            )
        }
    }

    /**
     * Only the first selected eid is used, and the view model fetches that user. Cancelled results
     * and results without data are ignored.
     */
    private fun registerIndividualRecipientLauncher() {
        selectedIndividualRecipientLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { intent ->
                    val selectedUserEids = intent.getStringArrayListExtra("SELECTED_USERS_EIDS")
                    // Single selection is requested, so the first entry is the chosen user.
                    val mainAssignedUserEid = selectedUserEids?.firstOrNull()
                    mainAssignedUserEid?.let {
                        viewModel.fetchSelectedUser(mainAssignedUserEid)
                    }
                }
            }
        }
    }

    /**
     * A group sets the recipient directly. A user first unchecks the group box, which switches the
     * type to `PERSONAL` through the listener, and then fetches that user. The `Groups` case is
     * ignored.
     */
    private fun handleSelectedRecipient(
        selectedRecipient: GroupSelectionActivity.SelectedRecipientExtra,
    ) {
        when (selectedRecipient) {
            is GroupSelectionActivity.SelectedRecipientExtra.Group -> viewModel.recipientChanged(
                selectedRecipient.groupEid,
                selectedRecipient.groupName,
                selectedRecipient.avatarUrl,
                RecipientModel.Type.GROUP,
                selectedRecipient.isMember,
            )
            is GroupSelectionActivity.SelectedRecipientExtra.User -> selectedRecipient.userEids.firstOrNull()?.let {
                // Unchecking before the fetch means the personal type is set before the user
                // recipient arrives.
                binding.groupTaskCheckBox.isChecked = false
                viewModel.fetchSelectedUser(it)
            }
            is GroupSelectionActivity.SelectedRecipientExtra.Groups -> Unit // Do nothing
        }
    }

    /**
     * Anything but `RESULT_OK` is ignored. A missing list is sent as empty, which the view model
     * gets as a new, empty tag selection.
     */
    private fun registerSelectTagLauncher() {
        selectTagsRecipientLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult

            // A missing extra becomes an empty list below.
            val selectedTagEids = result.data?.getStringArrayListExtra("SELECTED_TAG_EID_LIST")
            viewModel.newTagSelection(selectedTagEids.orEmpty())
        }
    }

    /**
     * Single selection with the current user included, for the network read in `onViewCreated`.
     */
    private fun openSelectUserScreen() {
        selectedIndividualRecipientLauncher.launch(
            SelectUsersActivity.newIntent(
                requireContext(),
                networkEid,
                title = getString(R.string.TASKS_ASSIGN_TO_TITLE),
                selectMultiple = false,
                excludeCurrentUser = false,
            ),
        )
    }

    /**
     * Builds the recipient picker configuration, labelling its confirm button with the assign
     * title.
     */
    private fun openSelectGroupRecipientScreen(canAssignIndividualTasks: Boolean) {
        val groupSelectionCollectionType = GroupSelectionCollectionType.RecipientPickerForTasks(
            canAssignIndividualTasks = canAssignIndividualTasks,
            confirmButtonLabel = getString(R.string.TASKS_ASSIGN_TO_TITLE),
        )
        // The result comes back to `selectedRecipientLauncher` and then to
        // `handleSelectedRecipient`.
        selectedRecipientLauncher.launch(GroupSelectionActivity.getIntent(requireContext(), groupSelectionCollectionType))
    }

    /**
     * All three must hold. For example, a recipient with an empty title, or any status other than
     * `CanCreate`, leaves the item disabled.
     */
    private fun updateSendMenuItem() {
        composeTaskMenuItem?.isEnabled =
            !recipientEid.isNullOrEmpty() && getTaskNameInput().isNotEmpty() && !taskOperationsInProgress
    }

    /**
     * The camera captures right away when `ensureCameraPermission` returns true; otherwise a later
     * grant is handled in `observePermissionGrant`. Video and file picks report back through
     * `observeAttachmentSelection`.
     */
    private fun initAttachMediaButtons() {
        attachMediaButtonsRenderer = AttachMediaButtonsRenderer(
            cameraImageButton = layoutActionsControl.attachMediaButtons.cameraImageButton,
            galleryImageButton = layoutActionsControl.attachMediaButtons.galleryImageButton,
            videoImageButton = layoutActionsControl.attachMediaButtons.videoImageButton,
            attachmentImageButton = layoutActionsControl.attachMediaButtons.attachmentImageButton,
            networkType = MessageModel.Type.TASK,
            messageType = getTaskTypeIfEdit(),
            analyticsWrapper = analyticsWrapper,
            onCameraClick = {
                if (PermissionUtil.ensureCameraPermission(requireActivity(), permissionObserver)) {
                    // Capture uses the same target setup as the permission grant path.
                    attachmentObserver.captureImage(ImageUtils.getCaptureImageUri(requireContext()))
                }
            },
            onGalleryClick = {
                val taskAttachmentsMaxCountSafe = taskAttachmentsMaxCount
                val taskAttachmentsCountSafe = taskAttachmentsCount
                if (taskAttachmentsCountSafe != null && taskAttachmentsMaxCountSafe != null) {
                    // With max 10 and 4 attachments, the picker is limited to 6 images before
                    // launching.
                    val remainingImages = taskAttachmentsMaxCountSafe - taskAttachmentsCountSafe
                    // Replaces the limit of the contract built for the image picker before each
                    // launch.
                    getImagesContract.updateMaxItems(remainingImages)
                    imagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }
            },
            onVideoClick = {
                attachmentObserver.pickUpVideo()
            },
            onFileClick = {
                attachmentObserver.pickUpFile()
            }
        )
    }

    /**
     * Returns the task type only for Edit; Create and Duplicate give null.
     */
    private fun getTaskTypeIfEdit(): String? {
        return (args.taskOperation as? TaskOperation.Edit)?.taskType
    }

    /**
     * Clears the current focus before running the action. In markdown mode this runs the focus
     * listeners first, for example hiding the format button.
     */
    inner class ClearFocusClickListener(val callback: (View?) -> Unit) : View.OnClickListener {
        override fun onClick(view: View?) {
            requireActivity().currentFocus?.clearFocus()
            callback(view)
        }
    }

    /**
     * Image attachments can be opened and deleted, and each removal is logged. File attachments
     * can only be deleted.
     */
    private fun initAttachmentsRenderer() {
        // Image taps open the viewer through the view model, and image deletes are also reported
        // for analytics.
        imagesAttachmentRenderer = ComposeAttachmentsRenderer(
            recyclerView = binding.imagesRecyclerView,
            type = ComposeAttachmentUiModel.AttachmentType.IMAGE,
            onImageClick = { image -> viewModel.imageClicked(viewModel.taskEid, MessageModel.Type.TASK, image) },
            onImageDelete = { image ->
                viewModel.deleteAttachment(image)
                viewModel.sendImageRemovedEvent(image, MessageModel.Type.TASK, getTaskTypeIfEdit())
            }
        )
        // File attachments support delete only, with no click handler or analytics event.
        filesAttachmentRenderer = ComposeAttachmentsRenderer(
            recyclerView = binding.filesRecyclerView,
            type = ComposeAttachmentUiModel.AttachmentType.FILE,
            onImageDelete = { viewModel.deleteAttachment(it) }
        )

        // Shows the shimmer placeholder while `isImageResizing` is true in the state.
        resizeImageLoadingRenderer = ResizeImageLoadingRenderer(
            shimmerSkeletonLayout = binding.resizeImageLoadingView.shimmerSkeletonLayout
        )
    }

    /**
     * Binds the recipient name, the two avatars, the assignee count and the group icon views.
     */
    private fun initRecipientDetailsRenderer() {
        recipientDetailsRenderer = RecipientDetailsRenderer(
            recipientNameTextView = binding.txtRecipientName,
            leftAvatarImageView = binding.firstAvatarImageView,
            rightAvatarImageView = binding.secondAvatarImageView,
            assigneeCountTextView = binding.includeAssigneeCountView.assigneeCountTextView,
            groupIconTextView = binding.txtGroupIcon,
            iconStringProvider = iconStringProvider,
        )
    }

    /**
     * One listener serves all four due date views and dispatches on the clicked view's id.
     */
    private fun initDueDateRenderer() {
        selectDueDateRenderer = SelectDueDateRenderer(
            dateButton = binding.btnSelectedDate,
            timeButton = binding.btnSelectedTime,
            dueDateTextView = binding.txtDueDate,
            dueDateLabel = binding.txtDueDateLabel,
            dueDateClickArea = binding.dueDateClickArea,
            clearDueDateButton = binding.btnClearDueDate,
            onClickListener = ClearFocusClickListener { view ->
                when (view?.id) {
                    // Tapping the empty area chains the date picker into the time picker.
                    R.id.dueDateClickArea -> openDatePicker(true)
                    // The date button opens only the date picker.
                    R.id.btnSelectedDate -> openDatePicker()
                    // The time button opens only the time picker.
                    R.id.btnSelectedTime -> openTimePicker()
                    // The cast selects the `LocalDateTime` overload; a bare null would match both
                    // `setTaskDeadline` overloads.
                    R.id.btnClearDueDate -> setTaskDeadline(null as LocalDateTime?)
                }
            }
        )
    }

    /**
     * An existing deadline keeps its time and only changes the date. Without one, the time comes
     * from `nearestHalfHour`. The picker month is 0-based, so index 2 becomes month 3.
     */
    private fun openDatePicker(openTimeAfter: Boolean = false) {
        // The picker opens on the current deadline, or on now when there is none.
        val deadline = taskDeadline ?: LocalDateTime.now()
        val datePicker = DatePickerDialog(
            requireContext(),
            R.style.DatePickerTheme,
            { _: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                taskDeadline = taskDeadline
                    ?.withYear(year)
                    ?.withMonth(monthOfYear + 1)
                    ?.withDayOfMonth(dayOfMonth)
                    ?: nearestHalfHour().let { defaultTime ->
                        LocalDateTime.of(year, monthOfYear + 1, dayOfMonth, defaultTime.hour, defaultTime.minute)
                    }

                // Goes through the shared setter so the view model and renderer receive the new
                // date.
                setTaskDeadline(taskDeadline)

                // Chained only when the empty due date area was tapped.
                if (openTimeAfter) openTimePicker()
            },
            deadline.year,
            deadline.monthValue - 1,
            deadline.dayOfMonth
        )
        // Days before now cannot be chosen in the picker.
        datePicker.datePicker.minDate = Calendar.getInstance().timeInMillis
        // Shows the date dialog; its callback updates the deadline.
        datePicker.show()
    }

    /**
     * Opens on the deadline's time, or on the nearest half hour, and writes the chosen hour and
     * minute into the current deadline.
     */
    private fun openTimePicker() {
        val defaultTime = nearestHalfHour()
        // Built from the half-hour helper's hour and minute, without seconds.
        val deadline = taskDeadline?.toLocalTime() ?: LocalTime.of(defaultTime.hour, defaultTime.minute)
        val timePicker = TimePickerDialog(
            requireContext(),
            R.style.DatePickerTheme,
            { _: TimePicker, hourOfDay: Int, minute: Int ->
                taskDeadline = taskDeadline?.withHour(hourOfDay)?.withMinute(minute)

                // Goes through the shared setter so the view model and renderer stay in sync.
                setTaskDeadline(taskDeadline)
            },
            deadline.hour,
            deadline.minute,
            DateFormat.is24HourFormat(context)
        )
        // Shows the time dialog in the device's 12 or 24 hour mode.
        timePicker.show()
    }

    /**
     * Used only when editing. The checkbox and both labels are disabled and dimmed to half
     * opacity.
     */
    private fun disableTaskTypeViews() {
        binding.groupTaskCheckBox.isEnabled = false
        binding.groupTaskTitleTextView.isEnabled = false
        binding.groupTaskSubtitleTextView.isEnabled = false
        binding.groupTaskCheckBox.alpha = 0.5f
        binding.groupTaskTitleTextView.alpha = 0.5f
        binding.groupTaskSubtitleTextView.alpha = 0.5f
    }

    /**
     * Logged when the back press is intercepted on a duplicated task, with the task type and
     * origin from the operation.
     */
    private fun sendAnalyticsEventForTaskDuplicationCancel(taskOperation: TaskOperation.Duplicate) {
        val event = Event.SimpleEvent(
            "Duplicate task cancel",
            mapOf(
                "Task Type" to taskOperation.taskType,
                "Origin" to taskOperation.origin
            )
        )

        analyticsWrapper.logEvent(event)
    }

    /**
     * Logged when the user confirms a duplicate, with the same task type and origin fields.
     */
    private fun sendAnalyticsEventForTaskDuplicationSuccess(taskOperation: TaskOperation.Duplicate) {
        val event = Event.SimpleEvent(
            "Duplicate task success",
            mapOf(
                "Task Type" to taskOperation.taskType,
                "Origin" to taskOperation.origin
            )
        )
        analyticsWrapper.logEvent(event)
    }

    /**
     * Opens the fullscreen viewer at the tapped image with the task message type.
     */
    private fun navigateToFullScreenImageActivity(imageUrls: List<String>, imageNames: List<String?>, selectedItemPosition: Int) {
        startActivity(
            FullscreenImageActivity.getStartIntent(
                requireContext(),
                selectedItemPosition,
                imageUrls,
                imageNames,
                MessageModel.Type.TASK
            )
        )
    }
}
