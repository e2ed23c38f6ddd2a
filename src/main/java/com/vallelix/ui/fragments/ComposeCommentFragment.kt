package com.vallelix.ui.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.getSystemService
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import kotlinx.parcelize.Parcelize
import nl.vallelix.vallelix.R

/**
 * The comment field under a message on its screen (the detail screens put it in `R.id.composeCommentContainer`).
 */
class ComposeCommentFragment : Fragment() {

    private val args: Arguments
        get() = BundleCompat.getParcelable(requireArguments(), ARG_ARGUMENTS, Arguments::class.java)!!

    private var input: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EditText(requireContext()).apply {
            id = R.id.composeCommentInput
            hint = getString(R.string.COMPOSE_COMMENT_HINT)
            input = this
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null && (args as? Arguments.NewComment)?.focusAlso == true) showKeyboard()
    }

    /** Focuses the comment field and opens the keyboard on it. */
    fun showKeyboard() {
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

        @JvmStatic
        fun newInstance(args: Arguments) = ComposeCommentFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_ARGUMENTS, args) }
        }
    }
}
