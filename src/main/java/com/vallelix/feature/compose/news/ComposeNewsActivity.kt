/*
 * Drives the news composer screen from a single view model. Taps, text edits and picker results go
 * to the view model. Each new state comes back through render, which refreshes the fields and acts
 * once on every event the state carries: menus, pickers, uploads, errors and closing. The draft is
 * keyed by newsEid for the whole session, so every upload and save goes to the same item, and the
 * id is kept across recreation. The last status from render is passed along with back presses.
 */
package com.vallelix.feature.compose.news

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.vallelix.controller.adapter.delegates.renderers.ComposeAttachmentsRenderer
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.DATE_FORMATTER_YEAR_MONTH_DAY
import com.vallelix.extensions.TIME_FORMATTER_24
import com.vallelix.feature.groupselection.GroupSelectionActivity
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.feature.groupselection.groupSelectionLauncher
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.feature.header.CoverImageScreen
import com.vallelix.feature.options.AttachmentOption
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.AttachmentObserver
import com.vallelix.util.ImageUtils
import com.vallelix.util.contracts.GetVisualMediaContract
import com.vallelix.util.files.visualMediaPickerLauncher
import com.vallelix.util.helper.SimpleTextWatcher
import dagger.hilt.android.AndroidEntryPoint
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.UUID
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ActivityComposeNewsBinding

/**
 * Writes a news item (ComposeNewsViewModel): its audience, cover image, title, text, images, videos and files (picked
 * from the attach menu and uploaded as they are picked), publication time (now or scheduled), acknowledgement and
 * switches; a new one is posted, an edited one saved. Without an image cropper in the
 * app, a picked cover image is taken whole.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ComposeNewsActivity : Hilt_ComposeNewsActivity() {

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    private val viewModel: ComposeNewsViewModel by viewModels()
    private lateinit var binding: ActivityComposeNewsBinding
    /**
     * The draft's key for loading, uploads, the saved cover and discarding; set once in onCreate.
     */
    private lateinit var newsEid: String
    private var isEditing = false
    /**
     * Becomes true at the first render that holds a draft, so later states never overwrite what
     * the user is typing.
     */
    private var isFilled = false
    private var unsavedChangesDialog: AlertDialog? = null
    /**
     * Starts as CAN_NOT_SEND until the first render; the back handler passes whatever value it
     * holds at that moment.
     */
    private var status = ComposeNewsState.Status.CAN_NOT_SEND

    /**
     * Only a group choice changes the audience; any other kind of selection is ignored.
     */
    private val selectRecipient by groupSelectionLauncher { selected ->
        if (selected is GroupSelectionActivity.SelectedRecipientExtra.Group) viewModel.loadRecipient(selected.groupEid)
    }
    private val coverImage = CoverImageScreen(this) { viewModel }
    private val attachmentObserver by lazy { AttachmentObserver(activityResultRegistry) }
    /**
     * The picker allows up to MAX_IMAGES, and everything picked is uploaded in one call to the
     * draft.
     */
    private val imagePickerLauncher by visualMediaPickerLauncher(GetVisualMediaContract(MAX_IMAGES)) { uris ->
        viewModel.uploadImages(newsEid, uris.map(Uri::toString), MessageModel.Type.NEWS)
    }
    private lateinit var mediaRenderer: ComposeAttachmentsRenderer
    private lateinit var filesRenderer: ComposeAttachmentsRenderer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityComposeNewsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val editedEid = intent.getStringExtra(EXTRA_NEWS_EID)
        isEditing = editedEid != null
        // An edited item uses its own id. Otherwise the id saved before recreation is reused, so
        // the same draft continues. Failing both, a new id is built from "COMPOSING_NEWS_EID"
        // followed by a random UUID.
        newsEid = editedEid ?: savedInstanceState?.getString(EXTRA_NEWS_EID) ?: "COMPOSING_NEWS_EID${UUID.randomUUID()}"
        viewModel.init(newsEid)
        // Loading happens only on the first creation; a recreated activity still calls init above
        // with the same id.
        if (savedInstanceState == null) {
            viewModel.loadNews(isEditing)
            val recipientEid = intent.getStringExtra(EXTRA_RECIPIENT_EID)
            when {
                isEditing -> Unit
                // The order matters: an edited item keeps its own audience. A given recipient is
                // used only when the flag is true, so a non-null recipientEid with the flag false
                // still falls to the default recipient.
                recipientEid != null && intent.getBooleanExtra(EXTRA_IS_GROUP_OR_USER, false) -> viewModel.loadRecipient(recipientEid, true)
                else -> viewModel.loadDefaultRecipient()
            }
        }
        binding.toolbar.setTitle(if (isEditing) R.string.compose_news_edit_title else R.string.compose_news_title)
        binding.sendButton.setText(if (isEditing) R.string.compose_save else R.string.compose_send)
        watch(binding.titleEditText, viewModel::onTitleTextChanged)
        watch(binding.bodyEditText, viewModel::onBodyTextChanged)
        binding.coverImageButton.setOnClickListener { viewModel.openCoverImageSelectionUI() }
        initAttachments()
        binding.recipientTextView.setOnClickListener { viewModel.onSelectRecipientClicked() }
        binding.scheduleSwitch.setOnClickListener { viewModel.toggleScheduledPublication(binding.scheduleSwitch.isChecked) }
        binding.publishDateTextView.setOnClickListener { viewModel.openDatePicker() }
        binding.acknowledgeSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.isAcknowledgeableChanged(isChecked) }
        binding.commentsSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.toggleCommentable(isChecked) }
        binding.reactionsSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.toggleReactable(isChecked) }
        binding.sendButton.setOnClickListener { viewModel.onSendClicked(isEditing) }
        // Back never finishes the activity directly; the view model decides, and closing comes
        // back as navigateTo or as the unsaved-changes dialog.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.backClick(newsEid, status)
        })
        viewModel.observeUiState(this, ::render)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXTRA_NEWS_EID, newsEid)
    }

    /**
     * Every change passes the field's whole text. The setText calls in render fire this watcher
     * too, so filled text is saved back unchanged.
     */
    private fun watch(field: EditText, save: (String) -> Unit) = field.addTextChangedListener(object : SimpleTextWatcher {
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) = save(sequence.toString())
    })

    private fun render(state: ComposeNewsState) {
        status = state.status
        // An uploaded cover counts once the draft holds it: it is saved there after the upload ends.
        val coverSaved = state.headerBackgroundEid.value.let { it == null || it == state.news?.headerEid }
        // All three must hold. For example, status CAN_SEND while a cover upload is still running,
        // or before its eid reaches the draft, leaves the button disabled.
        binding.sendButton.isEnabled = state.status == ComposeNewsState.Status.CAN_SEND && !state.isUploadHeaderImageInProgress && coverSaved
        state.news?.let { news ->
            // The fields are filled from the draft once; after that what the user enters is saved into it.
            if (!isFilled) {
                isFilled = true
                binding.titleEditText.setText(news.title)
                binding.bodyEditText.setText(news.body)
                binding.scheduleSwitch.isChecked = state.isScheduled
                binding.acknowledgeSwitch.isChecked = news.isAcknowledgeable
                binding.commentsSwitch.isChecked = !news.restrictionState.isCommentDisabled
                binding.reactionsSwitch.isChecked = !news.restrictionState.isReactionDisabled
            }
            // Only the first recipient's name is shown.
            binding.recipientTextView.text = state.recipients.firstOrNull()?.name
            // Shown, and picked, in the device's time zone (a loaded item's date comes in the server's).
            binding.publishDateTextView.text = news.publishAt?.withZoneSameInstant(ZoneId.systemDefault())?.let {
                "${DATE_FORMATTER_YEAR_MONTH_DAY.format(it)} ${TIME_FORMATTER_24.format(it)}"
            }
        }
        binding.publishDateTextView.isVisible = state.isScheduled
        binding.coverImageView.isVisible = state.coverImage != null
        // The cover's uri is read as a file path and decoded on every render that has a cover.
        state.coverImage?.let { binding.coverImageView.setImageBitmap(BitmapFactory.decodeFile(it.uri)) }
        // Visibility changes only when this event is present; otherwise the button keeps its last
        // visibility.
        state.toggleAttachMenu[state]?.let { binding.attachMediaButton.isVisible = it }
        binding.attachMediaButton.isEnabled = state.composerBarState.isImageButtonsEnabled
        state.showAttachmentOptions[state]?.let(::showAttachmentOptions)
        mediaRenderer.render(state.images + state.videos)
        filesRenderer.render(state.files)
        state.uploadAttachmentFailed[state]?.let {
            Toast.makeText(this, getString(R.string.compose_upload_failed, it.name), Toast.LENGTH_LONG).show()
        }
        state.showCoverImageMenu[state]?.let(coverImage::showMenu)
        state.events[state]?.let(coverImage::openImageSource)
        state.checkImageResolution[state]?.let { viewModel.checkHeaderImageResolution(it) }
        state.showImageResizeConfirmation[state]?.let(coverImage::confirmResize)
        // The whole picked image stands in for a crop, and its path is uploaded as a "news"
        // header.
        state.cropImage[state]?.let { viewModel.headerImageCropped(coverImage.takeWhole(it.uri).path, HEADER_TYPE) }
        // Saving the eid into the draft is what later makes coverSaved true, because
        // news.headerEid then equals it.
        state.headerBackgroundEid[state]?.let { viewModel.saveHeaderBackgroundEid(it, newsEid) }
        state.openRecipientList[state]?.let {
            selectRecipient.launch(GroupSelectionActivity.getIntent(this, GroupSelectionCollectionType.RecipientPicker(MessageModel.Type.NEWS)))
        }
        // The picker opens on the draft's time converted to the device zone.
        state.openPublishDatePicker[state]?.let { pickPublishDate(it.date.withZoneSameInstant(ZoneId.systemDefault())) }
        state.error[state]?.let { ErrorHandler.handleError(this, it) }
        state.sendingSucceed[state]?.let {
            setResult(Activity.RESULT_OK)
            finish()
        }
        state.navigateTo[state]?.let { finish() }
        // A plain flag rather than an event, applied on every render; the helper keeps at most one
        // dialog open.
        showUnsavedChangesDialog(state.showUnsavedChangesDialog)
    }

    /** The attach button and the attachments' lists; a photo taken, images, a video or a file picked is uploaded. */
    private fun initAttachments() {
        // Results from the camera, video and file pickers come back through attachmentResult and
        // are uploaded to this draft by request type.
        lifecycle.addObserver(attachmentObserver)
        attachmentObserver.attachmentResult.observe(this) { result ->
            val uri = result.uri.toString()
            when (result.requestType) {
                AttachmentObserver.REQUEST_IMAGE -> viewModel.uploadImages(newsEid, listOf(uri), MessageModel.Type.NEWS)
                // Videos and other files share uploadFile and differ only in the kind string,
                // "video" or "file".
                AttachmentObserver.REQUEST_VIDEO -> viewModel.uploadFile(newsEid, uri, "video", MessageModel.Type.NEWS)
                else -> viewModel.uploadFile(newsEid, uri, "file", MessageModel.Type.NEWS)
            }
        }
        binding.attachMediaButton.setOnClickListener { viewModel.attachMediaClicked() }
        // Images and videos are shown together in this list (see render); files get their own
        // list. Deleting from either list goes through the same view model call.
        mediaRenderer = ComposeAttachmentsRenderer(binding.imagesRecyclerView, ComposeAttachmentUiModel.AttachmentType.IMAGE, onImageDelete = viewModel::deleteAttachment)
        filesRenderer = ComposeAttachmentsRenderer(binding.filesRecyclerView, ComposeAttachmentUiModel.AttachmentType.FILE, onImageDelete = viewModel::deleteAttachment)
    }

    /** The attach menu: the [options] offered (a video only while the news item has none). */
    private fun showAttachmentOptions(options: Set<AttachmentOption>) {
        // A disabled video option is dropped and every other option kept. The same offered list
        // supplies both the labels and the tapped index, so positions always match.
        val offered = options.filter { it !is AttachmentOption.VideoGallery || it.enabled }
        val labels = offered.map {
            when (it) {
                AttachmentOption.ImageCamera -> getString(R.string.compose_attach_camera)
                AttachmentOption.ImageGallery -> getString(R.string.compose_attach_image)
                is AttachmentOption.VideoGallery -> getString(R.string.compose_attach_video)
                AttachmentOption.Attachment -> getString(R.string.compose_attach_file)
            }
        }
        AlertDialog.Builder(this).setItems(labels.toTypedArray()) { _, which ->
            when (offered[which]) {
                AttachmentOption.ImageCamera -> attachmentObserver.captureImage(ImageUtils.getCaptureImageUri(this))
                AttachmentOption.ImageGallery ->
                    imagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                is AttachmentOption.VideoGallery -> attachmentObserver.pickUpVideo()
                AttachmentOption.Attachment -> attachmentObserver.pickUpFile()
            }
        }.show()
    }

    /** The publication date, then its time, picked from [current]. */
    private fun pickPublishDate(current: ZonedDateTime) {
        DatePickerDialog(this, { _, year, month, day ->
            val date = current.toLocalDateTime().withYear(year).withMonth(month + 1).withDayOfMonth(day)
            // The time picker opens only after a date is chosen, starting at the current hour and
            // minute in 24-hour form. The chosen local time, without a zone, is passed on.
            TimePickerDialog(this, { _, hour, minute ->
                viewModel.publishDateSelected(date.withHour(hour).withMinute(minute))
            }, date.hour, date.minute, true).show()
        }, current.year, current.monthValue - 1, current.dayOfMonth).show()
    }

    /**
     * When hidden, any open dialog is dismissed and forgotten. When shown, a dialog is built only
     * if none exists, so repeated renders add no copies. Discarding passes the draft id; keeping
     * and cancelling are both reported as cancel.
     */
    private fun showUnsavedChangesDialog(show: Boolean) {
        if (!show) {
            unsavedChangesDialog?.dismiss()
            unsavedChangesDialog = null
        } else if (unsavedChangesDialog == null) {
            unsavedChangesDialog = AlertDialog.Builder(this)
                .setTitle(R.string.compose_unsaved_changes_title)
                .setPositiveButton(R.string.compose_unsaved_changes_discard) { _, _ -> viewModel.confirmUnsavedChangesDialog(newsEid) }
                .setNegativeButton(R.string.compose_unsaved_changes_keep) { _, _ -> viewModel.cancelUnsavedChangesDialog() }
                .setOnCancelListener { viewModel.cancelUnsavedChangesDialog() }
                .show()
        }
    }

    companion object {
        private const val MAX_IMAGES = 35
        /**
         * Also the key under which newsEid is kept in the saved state.
         */
        private const val EXTRA_NEWS_EID = "NEWS_EID"
        private const val EXTRA_RECIPIENT_EID = "RECIPIENT_EID"
        private const val EXTRA_IS_GROUP_OR_USER = "IS_GROUP_OR_USER"

        /** The kind of cover image uploaded for a news item. */
        private const val HEADER_TYPE = "news"

        /** A new news item, posted in [recipientEid] (a group when [isGroupOrUserEid], else the network). */
        fun getStartIntent(context: Context, recipientEid: String?, isGroupOrUserEid: Boolean): Intent =
            Intent(context, ComposeNewsActivity::class.java)
                .putExtra(EXTRA_RECIPIENT_EID, recipientEid)
                .putExtra(EXTRA_IS_GROUP_OR_USER, isGroupOrUserEid)

        /**
         * The presence of this extra is what puts the screen in edit mode.
         */
        fun editNewsIntent(context: Context, newsEid: String): Intent =
            Intent(context, ComposeNewsActivity::class.java).putExtra(EXTRA_NEWS_EID, newsEid)
    }
}
