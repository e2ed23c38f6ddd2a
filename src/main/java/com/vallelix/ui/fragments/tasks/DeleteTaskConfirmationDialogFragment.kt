/*
 * Builds a delete confirmation from the three bundle arguments that newInstance sets. It picks one
 * of three messages and runs a callback when the user confirms. Callers pass the callback with
 * setListener after creating the dialog. It is held only in this instance, not in the arguments.
 */
package com.vallelix.ui.fragments.tasks

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import nl.vallelix.vallelix.R

/**
 * Asks before a task is deleted, saying for whom it goes: everyone it is given to (the author's task for a group),
 * its assignee (the author's task), or the user (a task given by [ARG_AUTHOR_NAME]). The listener deletes it.
 */
class DeleteTaskConfirmationDialogFragment : DialogFragment() {

    /**
     * Null until setListener is called; a confirm with no listener only closes the dialog.
     */
    private var listener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // The first matching case wins, so a task by someone else always gets the other-author
        // message, whatever the group flag says; e.g. IS_AUTHOR false and IS_GROUP_TASK true gives
        // TASK_DELETE_CONFIRM_OTHER with the author's name.
        val message = when {
            !args.getBoolean(ARG_IS_AUTHOR) -> getString(R.string.TASK_DELETE_CONFIRM_OTHER, args.getString(ARG_AUTHOR_NAME))
            args.getBoolean(ARG_IS_GROUP_TASK) -> getString(R.string.TASK_DELETE_CONFIRM_GROUP)
            else -> getString(R.string.TASK_DELETE_CONFIRM)
        }
        // Cancel has no listener, so it only dismisses the dialog.
        return AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.TASK_REMOVE)
            .setMessage(message)
            .setPositiveButton(R.string.ACTION_DELETE) { _, _ -> listener?.invoke() }
            .setNegativeButton(R.string.ACTION_CANCEL, null)
            .create()
    }

    companion object {
        /**
         * The class's simple name, usable as the fragment tag.
         */
        val TAG: String = DeleteTaskConfirmationDialogFragment::class.java.simpleName
        private const val ARG_IS_AUTHOR = "IS_AUTHOR"
        private const val ARG_AUTHOR_NAME = "AUTHOR_NAME"
        private const val ARG_IS_GROUP_TASK = "IS_GROUP_TASK"

        /**
         * authorName is only read when isCreatedByActiveUser is false.
         */
        fun newInstance(isCreatedByActiveUser: Boolean, authorName: String, isMultipleRecipientsForGroupTask: Boolean) =
            DeleteTaskConfirmationDialogFragment().apply {
                arguments = bundleOf(
                    ARG_IS_AUTHOR to isCreatedByActiveUser,
                    ARG_AUTHOR_NAME to authorName,
                    ARG_IS_GROUP_TASK to isMultipleRecipientsForGroupTask,
                )
            }
    }
}
