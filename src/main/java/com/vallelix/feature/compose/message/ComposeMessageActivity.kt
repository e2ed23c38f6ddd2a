package com.vallelix.feature.compose.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.renderers.AttachMediaButtonsRenderer
import com.vallelix.controller.adapter.delegates.renderers.ComposeAttachmentsRenderer
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.groupselection.GroupSelectionActivity
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.feature.groupselection.groupSelectionLauncher
import com.vallelix.module.data.model.domain.MentionModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.ui.navigation.toIntent
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.AttachmentObserver
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.contracts.GetVisualMediaContract
import com.vallelix.util.files.visualMediaPickerLauncher
import com.vallelix.util.helper.SimpleTextWatcher
import dagger.hilt.android.AndroidEntryPoint
import io.noties.markwon.Markwon
import io.noties.markwon.core.spans.LinkSpan
import com.vallelix.ui.models.UserUiModel
import java.util.UUID
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ActivityComposeMessageBinding

/**
 * Writes an update (ComposeMessageViewModel): its audience, picked in the group selection, its text, plain or
 * with the markdown toolbar, with mentions of colleagues (offered as "@" and a name are typed) and a link's preview,
 * and its images, videos and files, uploaded as they are picked; a new one is posted, an edited one saved. Leaving
 * with changes asks first.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ComposeMessageActivity : Hilt_ComposeMessageActivity() {

    @Inject
    lateinit var markwon: Markwon

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private val viewModel: ComposeMessageViewModel by viewModels()
    private lateinit var binding: ActivityComposeMessageBinding

    private val messageType by lazy { MessageModel.Type.fromLegacy(intent.getStringExtra(EXTRA_MESSAGE_TYPE)) }
    private val isEdit by lazy { intent.getBooleanExtra(EXTRA_IS_EDIT, false) }
    private val isMarkdown by lazy { intent.getBooleanExtra(EXTRA_MARKDOWN, false) }

    /** The draft's eid: the edited message's, or one made for a new message (kept in the intent across recreation). */
    private val messageEid by lazy {
        intent.getStringExtra(EXTRA_MESSAGE_EID) ?: UUID.randomUUID().toString().also { intent.putExtra(EXTRA_MESSAGE_EID, it) }
    }

    private var status = ComposeState.Status.CAN_NOT_SEND
    private lateinit var attachMediaButtonsRenderer: AttachMediaButtonsRenderer
    private lateinit var mediaRenderer: ComposeAttachmentsRenderer
    private lateinit var filesRenderer: ComposeAttachmentsRenderer
    private var suggestions: UserSuggestions? = null
    private val suggestionsAdapter = SuggestionsAdapter()
    private val attachmentObserver by lazy { AttachmentObserver(activityResultRegistry) }

    private val imagePickerLauncher by visualMediaPickerLauncher(GetVisualMediaContract(MAX_IMAGES)) { uris ->
        viewModel.uploadImages(messageEid, uris.map(Uri::toString), messageType)
    }
    private var unsavedChangesDialog: AlertDialog? = null

    private val selectRecipient by groupSelectionLauncher { selected ->
        if (selected is GroupSelectionActivity.SelectedRecipientExtra.Group) viewModel.setGroupRecipient(messageEid, selected, messageType)
    }

    /** Whether the user typed: the draft, coming back after each change, then no longer fills the field. */
    private var typed = false

    private val bodyWatcher = object : SimpleTextWatcher {
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            typed = true
            viewModel.bodyChanged(messageEid, sequence, messageType, isMarkdown, mentions(sequence))
            viewModel.checkMentions(messageEid, sequence, start, start + count)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityComposeMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setTitle(if (isEdit) R.string.compose_update_edit_title else R.string.compose_update_title)
        binding.sendButton.setText(if (isEdit) R.string.compose_save else R.string.compose_send)
        binding.bodyEditText.setMarkwon(markwon)
        binding.composerActions.run {
            mentionImageButton.setOnClickListener { binding.bodyEditText.startMention() }
            formatImageButton.isVisible = isMarkdown
            formatImageButton.setOnClickListener { viewModel.expandTextFormatter() }
            if (isMarkdown) binding.bodyEditText.setMarkdownToolbar(markdownToolbar)
        }
        initAttachments()
        binding.userSuggestionsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.userSuggestionsRecyclerView.adapter = suggestionsAdapter
        binding.bodyEditText.setSpansListener(viewModel::onTextStyleFocused)
        binding.bodyEditText.addTextChangedListener(bodyWatcher)
        binding.recipientTextView.setOnClickListener {
            selectRecipient.launch(GroupSelectionActivity.getIntent(this, GroupSelectionCollectionType.RecipientPicker(messageType)))
        }
        binding.sendButton.setOnClickListener {
            val text = if (isMarkdown) binding.bodyEditText.getMarkdown() else binding.bodyEditText.text.toString()
            viewModel.sendMessage(messageEid, text, isMarkdown, isEditComment = isEdit, mentions = mentions(binding.bodyEditText.text!!))
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.backClick(messageEid, status)
        })
        if (savedInstanceState == null) {
            viewModel.init(
                messageEid = messageEid,
                messageType = messageType,
                recipientEid = intent.getStringExtra(EXTRA_RECIPIENT_EID),
                recipientType = intent.getStringExtra(EXTRA_RECIPIENT_TYPE)?.let(RecipientModel.Type::valueOf),
                isEditExternalMessage = isEdit,
                isEditMessage = isEdit,
                isMarkdown = isMarkdown,
            )
        }
        viewModel.observeUiState(this, ::render)
    }

    private fun render(state: ComposeState) {
        status = state.status
        state.message[state]?.let { text ->
            // The draft fills the field until the user types: a late copy of it would undo her typing.
            if (!typed && text.toString() != binding.bodyEditText.text.toString()) {
                binding.bodyEditText.removeTextChangedListener(bodyWatcher)
                binding.bodyEditText.setText(text)
                binding.bodyEditText.setSelection(text.length)
                binding.bodyEditText.addTextChangedListener(bodyWatcher)
            }
        }
        binding.recipientTextView.text = state.recipient?.name
        binding.sendButton.isEnabled = state.status == ComposeState.Status.CAN_SEND
        binding.composerActions.markdownToolbar.isVisible = isMarkdown && state.composerBarState.isTextFormatActive
        attachMediaButtonsRenderer.render(
            AttachMediaButtonsRenderer.Param(state.composerBarState.isImageButtonsEnabled, state.composerBarState.isVideoButtonEnabled, true),
        )
        suggestions = state.userSuggestions
        suggestionsAdapter.notifyDataSetChanged()
        binding.userSuggestionsRecyclerView.isVisible = state.isShowUserSuggestions
        binding.linkPreviewProgressBar.isVisible = state.showEmbedPlaceholder
        binding.linkPreviewLayout.isVisible = state.embedUrl != null
        state.embedUrl?.let { embed ->
            binding.linkPreviewTitleTextView.text = embed.name.ifEmpty { embed.url }
            binding.linkPreviewDeleteButton.setOnClickListener { viewModel.deleteUrlMeta(messageEid, embed) }
        }
        mediaRenderer.render(state.images + state.videos)
        filesRenderer.render(state.files)
        state.uploadAttachmentFailed[state]?.let {
            Toast.makeText(this, getString(R.string.compose_upload_failed, it.name), Toast.LENGTH_LONG).show()
        }
        state.error[state]?.let { ErrorHandler.handleError(this, it) }
        state.sendingSucceed[state]?.let {
            setResult(Activity.RESULT_OK)
            finish()
        }
        state.navigateTo[state]?.let { navigateTo ->
            if (navigateTo == CloseScreen) finish() else navigateTo.toIntent(this)?.let(::startActivity)
        }
        showUnsavedChangesDialog(state.showUnsavedChangesDialog)
    }

    /** The attach buttons (taking a photo waits on a capture file the app can hand the camera) and the attachments' lists. */
    private fun initAttachments() {
        lifecycle.addObserver(attachmentObserver)
        attachmentObserver.attachmentResult.observe(this) { result ->
            val mediaType = if (result.requestType == AttachmentObserver.REQUEST_VIDEO) "video" else "file"
            viewModel.uploadFile(messageEid, result.uri.toString(), mediaType, messageType)
        }
        binding.composerActions.attachMediaButtons.cameraImageButton.isVisible = false
        attachMediaButtonsRenderer = binding.composerActions.attachMediaButtons.run {
            AttachMediaButtonsRenderer(
                cameraImageButton = cameraImageButton,
                galleryImageButton = galleryImageButton,
                videoImageButton = videoImageButton,
                attachmentImageButton = attachmentImageButton,
                networkType = messageType,
                messageType = null,
                analyticsWrapper = analyticsWrapper,
                onCameraClick = {},
                onGalleryClick = { imagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                onVideoClick = { attachmentObserver.pickUpVideo() },
                onFileClick = { attachmentObserver.pickUpFile() },
            )
        }
        mediaRenderer = ComposeAttachmentsRenderer(
            recyclerView = binding.imagesRecyclerView,
            type = ComposeAttachmentUiModel.AttachmentType.IMAGE,
            onImageClick = {
                if (it.isVideo) viewModel.playVideoClick(messageEid, messageType, it) else viewModel.imageClicked(messageEid, messageType, it)
            },
            onImageDelete = {
                viewModel.deleteAttachment(messageEid, it)
                viewModel.sendImageRemovedEvent(it, messageType)
            },
        )
        filesRenderer = ComposeAttachmentsRenderer(
            recyclerView = binding.filesRecyclerView,
            type = ComposeAttachmentUiModel.AttachmentType.FILE,
            onImageDelete = { viewModel.deleteAttachment(messageEid, it) },
        )
    }

    /** The mentions the plain text holds (a markdown text holds them as its links). */
    private fun mentions(text: CharSequence): List<MentionModel> {
        if (isMarkdown || text !is Spanned) return emptyList()
        val networkPath = viewModel.getNetworkPath()
        return text.getSpans(0, text.length, LinkSpan::class.java).filter { it.link.startsWith(networkPath) }.map {
            MentionModel(it.link.removePrefix(networkPath), MentionModel.Type.USER, text.getSpanStart(it), text.getSpanEnd(it) - text.getSpanStart(it))
        }
    }

    /** A picked colleague replaces the "@" and name typed; the draft gets the text with the mention. */
    private fun mention(user: UserUiModel) {
        val typed = suggestions ?: return
        binding.bodyEditText.addUserMentionSpan(viewModel.getNetworkPath(), typed.start, typed.end, user)
        val text = binding.bodyEditText.text!!
        viewModel.bodyChanged(messageEid, text, messageType, isMarkdown, mentions(text))
        viewModel.clearUserSuggestions()
    }

    private inner class SuggestionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = suggestions?.suggestions?.size ?: 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false),
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = suggestions!!.suggestions[position]
            (holder.itemView as TextView).text = user.name
            holder.itemView.setOnClickListener { mention(user) }
        }
    }

    private fun showUnsavedChangesDialog(show: Boolean) {
        if (!show) {
            unsavedChangesDialog?.dismiss()
            unsavedChangesDialog = null
        } else if (unsavedChangesDialog == null) {
            unsavedChangesDialog = AlertDialog.Builder(this)
                .setTitle(R.string.compose_unsaved_changes_title)
                .setPositiveButton(R.string.compose_unsaved_changes_discard) { _, _ -> viewModel.confirmUnsavedChangesDialog(messageEid, messageType) }
                .setNegativeButton(R.string.compose_unsaved_changes_keep) { _, _ -> viewModel.cancelUnsavedChangesDialog() }
                .setOnCancelListener { viewModel.cancelUnsavedChangesDialog() }
                .show()
        }
    }

    companion object {
        private const val MAX_IMAGES = 35
        private const val EXTRA_MESSAGE_EID = "MESSAGE_EID"
        private const val EXTRA_MESSAGE_TYPE = "MESSAGE_TYPE"
        private const val EXTRA_RECIPIENT_EID = "RECIPIENT_EID"
        private const val EXTRA_RECIPIENT_TYPE = "RECIPIENT_TYPE"
        private const val EXTRA_IS_EDIT = "IS_EDIT"
        private const val EXTRA_MARKDOWN = "WITH_TEXT_FORMATTING_EDITOR"

        /** A new message of [messageType] to [recipientEid] (a network, group or user, as [recipientType] says). */
        fun getStartIntent(
            context: Context,
            messageType: MessageModel.Type,
            recipientEid: String?,
            recipientType: RecipientModel.Type?,
            withTextFormattingEditor: Boolean = false,
        ): Intent = Intent(context, ComposeMessageActivity::class.java)
            .putExtra(EXTRA_MESSAGE_TYPE, messageType.type)
            .putExtra(EXTRA_RECIPIENT_EID, recipientEid)
            .putExtra(EXTRA_RECIPIENT_TYPE, recipientType?.name)
            .putExtra(EXTRA_MARKDOWN, withTextFormattingEditor)

        /** The update [updateEid] to edit; [networkEid] is the active network's, where the update is kept. */
        @Suppress("UNUSED_PARAMETER")
        fun editUpdateIntent(
            context: Context,
            updateEid: String,
            withTextFormattingEditor: Boolean = false,
            networkEid: String? = null,
        ): Intent = Intent(context, ComposeMessageActivity::class.java)
            .putExtra(EXTRA_MESSAGE_EID, updateEid)
            .putExtra(EXTRA_MESSAGE_TYPE, MessageModel.Type.UPDATE.type)
            .putExtra(EXTRA_IS_EDIT, true)
            .putExtra(EXTRA_MARKDOWN, withTextFormattingEditor)
    }
}
