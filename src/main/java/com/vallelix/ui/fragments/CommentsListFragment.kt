/*
 * Shows the comments of one message, or the replies to one comment, in Compose. It reads its ids
 * from the arguments that newInstance writes, starts CommentsListViewModel in onCreate and copies
 * each emitted state into a Compose MutableState, which redraws the list. render also acts on the
 * state's one-time entries: error toasts, snackbars, file and recipient screens, editing in the
 * sibling comment field and the anonymized author notice. The options sheet reports back through
 * applyMessageAction, which routes each choice to the view model. Older comments are paged with
 * loadMore, using the number already shown as the offset.
 */
package com.vallelix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.snackbar.Snackbar
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.ui.activities.RecipientListActivity
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.CommentUiModel
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToRecipients
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.viewmodel.comments.CommentsListState
import com.vallelix.viewmodel.comments.CommentsListViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/**
 * The comments under a message (the detail screens put it in `R.id.commentsListContainer`): each with its author,
 * time and text, its options sheet (edit, delete, ...) and a page of older comments on demand.
 */
@AndroidEntryPoint(Fragment::class)
class CommentsListFragment : Hilt_CommentsListFragment(), MessageOptionsFragment.ActionsListener {

    /**
     * Handed to the view model for option types without their own branch in applyMessageAction.
     */
    @Inject
    lateinit var analytics: AnalyticsWrapper

    private val viewModel: CommentsListViewModel by viewModels()
    /**
     * Null until the first state arrives, so nothing is drawn before that; each assignment
     * recomposes the content.
     */
    private val state: MutableState<CommentsListState?> = mutableStateOf(null)

    /**
     * Each read goes back to the arguments; the two required ids throw if the fragment was not
     * made through newInstance.
     */
    private val networkEid get() = requireArguments().getString(ARG_NETWORK_EID)!!
    private val parentEid get() = requireArguments().getString(ARG_PARENT_EID)!!
    /**
     * Null when the list shows a message's own comments rather than a comment's replies.
     */
    private val commentEid get() = requireArguments().getString(ARG_COMMENT_EID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not each time the view is rebuilt.
        viewModel.init(parentEid, commentEid, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Draws under Material's default theme rather than the app's theme.
            setContent { MaterialTheme { state.value?.let { Comments(it) } } }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view's lifecycle, so states stop arriving once the view is destroyed.
        viewModel.observeUiState(viewLifecycleOwner) { render(it) }
    }

    /** Reloads the first page (the detail screens call this on pull-to-refresh). */
    fun onRefresh() = viewModel.loadMore(parentEid, commentEid, 0)

    private fun render(uiState: CommentsListState) {
        // The list is updated before the one-time entries below are acted on.
        state.value = uiState
        // Every error gets the same generic message, whatever its cause.
        uiState.error[uiState]?.let {
            Toast.makeText(requireContext(), R.string.GENERAL_ERROR_DESCRIPTION, Toast.LENGTH_LONG).show()
        }
        uiState.showSnackbar[uiState]?.let { Snackbar.make(requireView(), it.message, Snackbar.LENGTH_LONG).show() }
        // Null and any other navigation type fall through to else and do nothing.
        when (val navigateTo = uiState.navigateTo[uiState]) {
            is NavigateToFilePreview -> startActivity(
                FilePreviewActivity.getStartIntent(
                    requireContext(), navigateTo.fileUrl, navigateTo.fileName, navigateTo.mimeType, navigateTo.networkEid
                )
            )
            is NavigateToRecipients -> startActivity(RecipientListActivity.getStartIntent(requireContext(), navigateTo.messageEid))
            else -> Unit
        }
        // The screen's comment field edits the comment.
        uiState.navigateToEditComment[uiState]?.let {
            (parentFragmentManager.findFragmentById(R.id.composeCommentContainer) as? ComposeCommentFragment)?.editComment(it.commentEid)
        }
        // Tapping an anonymized author shows a notice instead of opening a profile.
        uiState.blockNavigateToAnonymizedAuthor[uiState]?.let {
            Toast.makeText(requireContext(), R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_LONG).show()
        }
    }

    @Composable
    private fun Comments(uiState: CommentsListState) {
        Column {
            // The error text and retry button sit above any comments already shown; retry reloads
            // from offset 0.
            if (uiState.isError) {
                Text(stringResource(R.string.GENERAL_ERROR_DESCRIPTION), Modifier.padding(16.dp))
                TextButton(onClick = ::onRefresh) { Text(stringResource(R.string.RETRY_BUTTON_TITLE)) }
            }
            uiState.comments.forEach { Comment(it) }
            // The offset is the count already shown: with 20 comments on screen the next request
            // starts at 20. The button is hidden while a page is loading, so a second tap cannot
            // request the same page twice.
            if (uiState.hasMore && !uiState.isLoading) {
                TextButton(onClick = { viewModel.loadMore(parentEid, commentEid, uiState.comments.size) }) {
                    Text(stringResource(R.string.SHOW_MORE))
                }
            }
        }
    }

    @Composable
    private fun Comment(comment: CommentUiModel) {
        Row(Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp)) {
            Column(Modifier.weight(1f)) {
                Text(
                    comment.authorName,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.clickable(enabled = comment.authorEid != null) {
                        viewModel.onAuthorClicked(networkEid, comment.authorEid!!)
                    },
                )
                // Deleted text wins over a translation, and a translation wins over the body.
                Text(comment.deletedText ?: comment.translation?.body ?: comment.body.displayText.toString())
                Text(comment.timeStampDisplay, style = MaterialTheme.typography.bodySmall)
                // Offered only for a body that was shortened for display; the view model expands
                // it.
                if (comment.body.needMore) {
                    TextButton(onClick = { viewModel.expandComment(comment) }) { Text(stringResource(R.string.SHOW_MORE)) }
                }
                // Only file attachments get a button; the tap goes through previewFile and comes
                // back as a NavigateToFilePreview entry.
                comment.attachments.filterIsInstance<AttachmentUiModel.File>().forEach { file ->
                    TextButton(onClick = { viewModel.previewFile(file) }) { Text(file.fileName) }
                }
                // A reply is drawn inside this comment's column, so each nesting level adds
                // another 16dp of start padding.
                comment.reply?.let { Comment(it) }
            }
            // Comments without options get no menu button.
            if (comment.hasOptions) {
                IconButton(onClick = { showOptions(comment) }) {
                    Icon(
                        painterResource(R.drawable.ic_more_vert_white_24dp),
                        contentDescription = stringResource(R.string.ACTIONSHEET_MESSAGE_OPTIONS_TITLE),
                        tint = MaterialTheme.colorScheme.onSurface,
                    )
                }
            }
        }
    }

    private fun showOptions(comment: CommentUiModel) {
        // A translated comment offers its original, any other its translation.
        val excluded = listOf(if (comment.translation == null) OptionType.REMOVE_TRANSLATION else OptionType.TRANSLATE)
        // The sheet is owned by this fragment's child manager and reports back through
        // applyMessageAction.
        MessageOptionsFragment.newInstance(comment.eid, MessageModel.Type.COMMENT.type, excluded)
            .apply { setListener(this@CommentsListFragment) }
            .show(childFragmentManager, MessageOptionsFragment.TAG)
    }

    /**
     * Delete, edit, translate and remove-translation each go to their own view model call;
     * anything else goes to the generic handler along with analytics.
     */
    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        when (actionData.optionType) {
            OptionType.DELETE -> viewModel.deleteComment(networkEid, actionData.messageEid)
            OptionType.EDIT -> viewModel.onEditComment(parentEid, actionData.messageEid)
            // commentEid is passed on so a translated reply can be found under its parent comment.
            OptionType.TRANSLATE -> viewModel.translate(parentEid, actionData.messageEid, commentEid)
            OptionType.REMOVE_TRANSLATION -> viewModel.removeTranslation(parentEid, actionData.messageEid)
            else -> viewModel.applyMessageAction(analytics, actionData)
        }
    }

    /**
     * These keys must match between newInstance and the argument getters above.
     */
    companion object {
        private const val ARG_NETWORK_EID = "networkEid"
        private const val ARG_PARENT_EID = "parentEid"
        private const val ARG_COMMENT_EID = "commentEid"

        /** With [commentEid], the replies to that comment of [parentEid]. */
        fun newInstance(networkEid: String, parentEid: String, commentEid: String? = null) = CommentsListFragment().apply {
            // A null commentEid is stored as null and read back as null.
            arguments = Bundle().apply {
                putString(ARG_NETWORK_EID, networkEid)
                putString(ARG_PARENT_EID, parentEid)
                putString(ARG_COMMENT_EID, commentEid)
            }
        }
    }
}
