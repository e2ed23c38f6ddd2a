/*
 * Runs a comment draft through ComposeMessageViewModel, keyed by an eid that sits in the
 * fragment's own arguments beside an edit flag, so both survive recreation and are read anew on
 * every use. Typing forwards each change to bodyChanged. render copies the view model's draft back
 * into the field only until the user types, and allows sending only in CAN_SEND. A successful send
 * drops the eid and the edit flag and reruns start, so the next comment begins as a new draft.
 * editComment instead points the arguments at an existing comment before rerunning start.
 */
package com.vallelix.ui.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.getSystemService
import androidx.core.os.BundleCompat
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.compose.message.ComposeMessageViewModel
import com.vallelix.feature.compose.message.ComposeState
import com.vallelix.module.data.model.domain.MessageModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID
import kotlinx.parcelize.Parcelize
import nl.vallelix.vallelix.R

/**
 * The comment field under a message on its screen (the detail screens put it in `R.id.composeCommentContainer`):
 * it runs [ComposeMessageViewModel] with a comment draft on the message, sends it, and edits one of the message's
 * comments when the comments list asks ([editComment]); the list is refreshed after each send.
 */
@AndroidEntryPoint(Fragment::class)
class ComposeCommentFragment : Hilt_ComposeCommentFragment() {

    /**
     * Scoped to this fragment, so the draft state outlives configuration changes but not the
     * fragment.
     */
    private val viewModel: ComposeMessageViewModel by viewModels()

    /**
     * Read from the arguments on each access; it throws when they hold no Arguments, which
     * newInstance always stores.
     */
    private val args: Arguments
        get() = BundleCompat.getParcelable(requireArguments(), ARG_ARGUMENTS, Arguments::class.java)!!

    /** The draft's eid: a new comment's, or the edited comment's. */
    private val draftEid: String
        get() = requireArguments().getString(ARG_DRAFT_EID)
            ?: UUID.randomUUID().toString().also { requireArguments().putString(ARG_DRAFT_EID, it) }

    /**
     * A missing flag reads as false, so a fragment made by newInstance starts on a new comment.
     */
    private val isEdit: Boolean get() = requireArguments().getBoolean(ARG_IS_EDIT)

    private var input: EditText? = null
    private var send: Button? = null

    /** Whether the user typed since the draft was loaded: the draft, coming back after each change, then no longer fills the field. */
    private var typed = false
    /**
     * True only while render writes the draft into the field, so the text listener skips that
     * change instead of marking it as typed and sending it back.
     */
    private var filling = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            input = EditText(context).apply {
                id = R.id.composeCommentInput
                hint = getString(R.string.COMPOSE_COMMENT_HINT)
                // This also runs for the programmatic setText and clear, hence the filling check.
                doOnTextChanged { text, _, _, _ ->
                    if (filling) return@doOnTextChanged
                    typed = true
                    viewModel.bodyChanged(draftEid, text ?: "", MessageModel.Type.COMMENT)
                }
            }
            send = Button(context).apply {
                id = R.id.composeCommentSend
                setText(R.string.COMPOSE_COMMENT_SEND)
                isEnabled = false
                // isEdit is read at click time, so it follows the latest editComment or the reset
                // after a send.
                setOnClickListener { viewModel.sendMessage(draftEid, input?.text.toString(), false, isEditComment = isEdit) }
            }
            addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(send)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only on a fresh creation: after recreation the arguments still hold the draft eid and
        // the view model keeps its state, so start and the keyboard are not repeated.
        if (savedInstanceState == null) {
            start()
            if ((args as? Arguments.NewComment)?.focusAlso == true) showKeyboard()
        }
        viewModel.observeUiState(viewLifecycleOwner, ::render)
    }

    private fun start() {
        // Resetting typed lets the next draft that the state carries fill the field again.
        typed = false
        val args = args as Arguments.NewComment
        // An edit sends no recipient and sets both edit flags; a new comment goes to
        // parentEntityEid. After editComment("c1"), for instance, messageEid is "c1" and
        // recipientEid is null.
        viewModel.init(
            messageEid = draftEid,
            messageType = MessageModel.Type.COMMENT,
            recipientEid = if (isEdit) null else args.parentEntityEid,
            isEditExternalMessage = isEdit,
            isEditMessage = isEdit,
            isMarkdown = false,
        )
    }

    private fun render(state: ComposeState) {
        state.message[state]?.let { text ->
            if (!typed && text.toString() != input?.text.toString()) {
                filling = true
                input?.setText(text)
                filling = false
            }
        }
        send?.isEnabled = state.status == ComposeState.Status.CAN_SEND
        state.error[state]?.let { ErrorHandler.handleError(requireContext(), it) }
        state.sendingSucceed[state]?.let {
            // The next comment is a new one on the message, in a new draft.
            requireArguments().remove(ARG_DRAFT_EID)
            requireArguments().putBoolean(ARG_IS_EDIT, false)
            // When the field holds text, clearing runs the text listener, which reads draftEid
            // after the removal above and so stores the new random eid that start then uses; start
            // also resets the typed flag that the clear set.
            input?.text?.clear()
            start()
            // Only the first CommentsListFragment in the same fragment manager is refreshed; if
            // there is none, nothing is.
            parentFragmentManager.fragments.filterIsInstance<CommentsListFragment>().firstOrNull()?.onRefresh()
        }
    }

    /** Edits the message's comment [commentEid] in the field, in place of a new comment. */
    fun editComment(commentEid: String) {
        // draftEid and isEdit are read from the arguments on demand, so rewriting them here is all
        // start needs to init the view model on that comment.
        requireArguments().putString(ARG_DRAFT_EID, commentEid)
        requireArguments().putBoolean(ARG_IS_EDIT, true)
        start()
        showKeyboard()
    }

    /** Focuses the comment field and opens the keyboard on it. */
    fun showKeyboard() {
        // Does nothing until onCreateView has made the field.
        val field = input ?: return
        field.requestFocus()
        requireContext().getSystemService<InputMethodManager>()?.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
    }

    sealed class Arguments : Parcelable {
        abstract val networkEid: String

        /** A new comment on [parentEntityEid]; [focusAlso] focuses the field at once. */
        @Parcelize
        data class NewComment(
            override val networkEid: String,
            val parentEntityEid: String,
            val focusAlso: Boolean,
            val shouldShowCopySharedIntentContent: Boolean,
        ) : Arguments()
    }

    companion object {
        private const val ARG_ARGUMENTS = "ARGUMENTS"
        private const val ARG_DRAFT_EID = "DRAFT_EID"
        private const val ARG_IS_EDIT = "IS_EDIT"

        @JvmStatic
        fun newInstance(args: Arguments) = ComposeCommentFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_ARGUMENTS, args) }
        }
    }
}
