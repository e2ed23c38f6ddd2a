/*
 * Shows a message's options in a bottom sheet. It reads the message eid, type and excluded options
 * from its arguments, asks the view model to load the options and draws them in Compose. A tap
 * goes through the view model, which either applies the option at once or opens a confirmation
 * dialog whose confirm button applies it. Applying calls the task detail Listener for the four
 * types it handles, always calls the ActionsListener, then dismisses. isApplied keeps a later
 * cancel from being reported, and a load error shows a toast and closes the sheet.
 */
package com.vallelix.feature.options.message

import android.content.DialogInterface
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
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.MessageOptionModel
import com.vallelix.module.data.model.domain.OptionType
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDateTime
import nl.vallelix.vallelix.R

/**
 * The options sheet of a message: lists what the user may do with it and hands the picked option (after its
 * confirmation, where it has one) to the screen's [ActionsListener] or [Listener].
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class MessageOptionsFragment : Hilt_MessageOptionsFragment() {

    /** The screens showing a message apply the picked option through this. */
    interface ActionsListener {
        /**
         * Receives every applied option, including those the task detail Listener also handles.
         * chosenDate is left unset by this sheet.
         */
        fun applyMessageAction(actionData: ActionData)

        /** [messageType] is the server's type string; [chosenDate] the end of a pin, when one was chosen. */
        data class ActionData(
            val optionType: OptionType,
            val messageEid: String,
            val authorEid: String?,
            val messageType: String,
            val chosenDate: LocalDateTime? = null,
        )
    }

    /** The task detail screen's callbacks. */
    interface Listener {
        fun onEditOptionClicked()
        fun onDeleteOptionClicked()
        fun onDuplicateOptionClicked()
        fun onCancel()
        fun onViewModificationHistoryOptionClicked()
        fun getChildFragmentManager(): FragmentManager
    }

    /**
     * Scoped to this fragment, so the loaded options survive a configuration change.
     */
    private val viewModel: MessageOptionsViewModel by viewModels()
    /**
     * Held only in memory. After recreation, onCreate looks it up again from the parent fragment
     * or activity.
     */
    private var actionsListener: ActionsListener? = null
    private var listener: Listener? = null
    /**
     * Set before any callback runs, so the cancel that follows an applied option's dismissal is
     * not reported.
     */
    private var isApplied = false

    /**
     * The overload chosen decides which path the picked option takes; both may be set.
     */
    fun setListener(listener: ActionsListener) {
        actionsListener = listener
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the sheet was created without newInstance.
        val args = requireArguments()
        // Without a listener set (e.g. after recreation) the hosting fragment or activity applies the option.
        actionsListener = actionsListener ?: parentFragment as? ActionsListener ?: activity as? ActionsListener
        // A missing eid throws at the !! and an unknown excluded-option name throws in valueOf.
        // The view model ignores this call once it has a result, so recreation does not reload.
        viewModel.load(
            args.getString(ARG_MESSAGE_EID)!!,
            MessageModel.Type.fromLegacy(args.getString(ARG_MESSAGE_TYPE)),
            args.getStringArrayList(ARG_EXCLUDED_OPTIONS).orEmpty().map(OptionType::valueOf),
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    // The result starts as null, so the list appears only once loading has
                    // succeeded.
                    val result by viewModel.result.observeAsState()
                    // Kept only in composition with remember, so a recreated sheet shows the list
                    // without its dialog.
                    var confirmation by remember { mutableStateOf<Confirmation?>(null) }
                    if (result is MessageOptionResult.LoadingSucceed) {
                        // The view model decides between asking first and applying at once; no
                        // other result type comes back.
                        OptionsList(viewModel.options()) { option ->
                            when (val picked = viewModel.onOptionClicked(option)) {
                                is MessageOptionResult.Confirmation -> confirmation = viewModel.confirmation(picked.option)
                                is MessageOptionResult.ApplyAction -> apply(picked.option)
                                else -> Unit
                            }
                        }
                    }
                    // The dialog shows the annotated description only when the plain description
                    // is non-empty. Both buttons clear the confirmation so the dialog closes
                    // before apply dismisses the sheet.
                    confirmation?.let { c ->
                        AlertDialog(
                            onDismissRequest = { confirmation = null },
                            title = { Text(c.text.title) },
                            text = { if (c.text.description.isNotEmpty()) Text(c.text.descriptionAnnotatedString) },
                            confirmButton = {
                                TextButton(onClick = {
                                    confirmation = null
                                    apply(viewModel.modelOf(c.option))
                                }) { Text(c.text.positiveButton) }
                            },
                            dismissButton = {
                                TextButton(onClick = { confirmation = null }) { Text(stringResource(R.string.ACTION_CANCEL)) }
                            },
                        )
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Errors are handled here rather than in Compose, which draws nothing for them. The toast
        // and dismiss run once per error result the LiveData delivers.
        viewModel.result.observe(viewLifecycleOwner) {
            if (it is MessageOptionResult.Error) {
                Toast.makeText(requireContext(), R.string.GENERAL_ERROR_DESCRIPTION, Toast.LENGTH_LONG).show()
                dismiss()
            }
        }
    }

    @androidx.compose.runtime.Composable
    private fun OptionsList(options: List<MessageOption>, onClick: (MessageOption) -> Unit) {
        Column(Modifier.padding(vertical = 8.dp)) {
            // Terminal options are tinted in the theme's error colour, both their icon and their
            // label.
            options.forEach { option ->
                val colour = if (option.isTerminalOption) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface
                Row(
                    Modifier.fillMaxWidth().clickable { onClick(option) }.padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon has no content description because the label next to it names the
                    // option.
                    Icon(painterResource(option.iconResId), contentDescription = null, Modifier.size(24.dp), tint = colour)
                    Column(Modifier.padding(start = 16.dp)) {
                        Text(option.text, color = colour)
                        option.textSecondary?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    }
                }
            }
        }
    }

    /**
     * The order is: flag the option applied, call the type-specific Listener callback, report to
     * ActionsListener, then close the sheet.
     */
    private fun apply(option: MessageOptionModel) {
        isApplied = true
        // Only edit, delete, duplicate and edit history reach the task detail Listener; other
        // types reach only the ActionsListener.
        listener?.let {
            when (option.type) {
                OptionType.EDIT -> it.onEditOptionClicked()
                OptionType.DELETE -> it.onDeleteOptionClicked()
                OptionType.DUPLICATE -> it.onDuplicateOptionClicked()
                OptionType.EDIT_HISTORY -> it.onViewModificationHistoryOptionClicked()
                else -> Unit
            }
        }
        actionsListener?.applyMessageAction(
            ActionsListener.ActionData(option.type, option.messageEid, option.authorEid, option.messageType.type)
        )
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // onCancel runs for back presses or taps outside the sheet, not for dismiss(), so the
        // Listener hears only of sheets closed without a choice.
        if (!isApplied) listener?.onCancel()
    }

    companion object {
        /**
         * Used as the tag when the sheet is shown.
         */
        val TAG: String = MessageOptionsFragment::class.java.simpleName
        private const val ARG_MESSAGE_EID = "messageEid"
        private const val ARG_MESSAGE_TYPE = "messageType"
        private const val ARG_EXCLUDED_OPTIONS = "excludedOptions"

        /** [excludedOptions]: options not to offer now, e.g. showing the original of a post that isn't translated. */
        fun newInstance(messageEid: String, messageType: String, excludedOptions: List<OptionType> = emptyList()) =
            MessageOptionsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MESSAGE_EID, messageEid)
                    putString(ARG_MESSAGE_TYPE, messageType)
                    // Options travel as enum names and are read back with valueOf in onCreate.
                    putStringArrayList(ARG_EXCLUDED_OPTIONS, ArrayList(excludedOptions.map { it.name }))
                }
            }
    }
}
