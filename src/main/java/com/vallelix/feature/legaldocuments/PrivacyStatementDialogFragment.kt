/*
 * A non-cancelable alert that loads the current privacy statement once it is shown and puts the
 * statement's name and link in the message. Accept is enabled only when the statement has a
 * version. Accepting sends that same version through AcceptPrivacyStatementUseCase and dismisses
 * the dialog on success; a failure rewrites the message and re-enables the button. Both requests
 * run in the fragment's lifecycleScope, so they are cancelled when the fragment is destroyed.
 */
package com.vallelix.feature.legaldocuments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.vallelix.feature.legaldocuments.usecase.AcceptPrivacyStatementUseCase
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.R

/**
 * Asks the user to accept the active network's new privacy statement (read from its link) before going on. The
 * statement read is the one accepted; a refused acceptance shows its error and asks again.
 */
@AndroidEntryPoint(DialogFragment::class)
class PrivacyStatementDialogFragment : Hilt_PrivacyStatementDialogFragment() {

    @Inject
    lateinit var acceptPrivacyStatementUseCase: AcceptPrivacyStatementUseCase

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    companion object {
        const val TAG = "PrivacyStatementDialogFragment"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.SETTINGS_PRIVACY_STATEMENT_TITLE)
            .setMessage(R.string.PRIVACY_STATEMENT_LOADING)
            .setPositiveButton(R.string.PRIVACY_STATEMENT_ACCEPT, null)
            .create()
        // The positive button exists only once the dialog is shown, so loading starts from the
        // show listener.
        dialog.setOnShowListener { load(dialog) }
        return dialog
    }

    private fun load(dialog: AlertDialog) {
        // Without an active network there is nothing to accept, so the dialog closes.
        val networkEid = sharedStorageUtils.networkEid ?: return dismiss()
        val accept = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // The button stays disabled until a statement with a version has loaded.
        accept.isEnabled = false
        lifecycleScope.launch {
            // If loading fails, the message shows the load error with errorCode's text, and the
            // button stays disabled.
            val statement = runCatching { acceptPrivacyStatementUseCase.current(networkEid) }.getOrElse {
                dialog.setMessage(getString(R.string.ERROR_TOS_FAILED_TO_LOAD_TERMS, errorCode(it)))
                return@launch
            }
            val name = statement.name ?: getString(R.string.SETTINGS_PRIVACY_STATEMENT_TITLE)
            dialog.setMessage(getString(R.string.PRIVACY_STATEMENT_DESCRIPTION, name, statement.url.orEmpty()))
            // Only a statement with a version can be accepted. The requireNotNull below relies on
            // this check.
            accept.isEnabled = statement.version != null
            accept.setOnClickListener {
                // The button is disabled while the request runs, so a second tap cannot send it
                // again. It is enabled again only on failure.
                accept.isEnabled = false
                lifecycleScope.launch {
                    runCatching { acceptPrivacyStatementUseCase.accept(networkEid, requireNotNull(statement.version)) }
                        .onSuccess { dismiss() }
                        .onFailure {
                            dialog.setMessage(getString(R.string.PRIVACY_STATEMENT_ACCEPT_FAILED, errorCode(it)))
                            accept.isEnabled = true
                        }
                }
            }
        }
    }
}
