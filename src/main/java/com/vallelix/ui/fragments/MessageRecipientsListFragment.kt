/*
 * Shows a message's recipients as a scrolling column of names, fed by
 * MessageRecipientsListViewModel. init runs in onCreate with the network and message eids from the
 * arguments. onViewCreated copies each emitted state into a Compose state that redraws the column,
 * and shows a toast on errors. Later pages load only through the Show more button, with the same
 * eids.
 */
package com.vallelix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.vallelix.viewmodel.recipients.MessageRecipientsListState
import com.vallelix.viewmodel.recipients.MessageRecipientsListViewModel
import dagger.hilt.android.AndroidEntryPoint
import nl.vallelix.vallelix.R

/** The recipients of a message (users and groups), a page at a time. */
@AndroidEntryPoint(Fragment::class)
class MessageRecipientsListFragment : Hilt_MessageRecipientsListFragment() {

    private val viewModel: MessageRecipientsListViewModel by viewModels()
    /**
     * Null until the first state; the content draws nothing until then.
     */
    private val state = mutableStateOf<MessageRecipientsListState?>(null)

    /**
     * Both eids throw when missing; newInstance always sets them.
     */
    private val networkEid get() = requireArguments().getString(ARG_NETWORK_EID)!!
    private val messageEid get() = requireArguments().getString(ARG_MESSAGE_EID)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to the fragment rather than its view, so a new view on the same fragment doesn't
        // call init again.
        viewModel.init(networkEid, messageEid)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    val uiState = state.value ?: return@MaterialTheme
                    // A plain scrolling Column composes every loaded name at once, unlike a lazy
                    // list.
                    Column(Modifier.verticalScroll(rememberScrollState())) {
                        uiState.items.forEach { Text(it.name, Modifier.padding(16.dp)) }
                        // Hidden on the last page and while a page loads, so the UI asks for one
                        // page at a time.
                        if (!uiState.isLastPage && !uiState.isLoading) {
                            TextButton(onClick = { viewModel.loadMore(networkEid, messageEid) }) {
                                Text(stringResource(R.string.SHOW_MORE))
                            }
                        }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.observeUiState(viewLifecycleOwner) { uiState ->
            state.value = uiState
            // The error itself isn't shown; any error gives the general message.
            uiState.error[uiState]?.let {
                Toast.makeText(requireContext(), R.string.GENERAL_ERROR_DESCRIPTION, Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        private const val ARG_NETWORK_EID = "networkEid"
        private const val ARG_MESSAGE_EID = "messageEid"

        @JvmStatic
        fun newInstance(networkEid: String, messageEid: String) = MessageRecipientsListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_NETWORK_EID, networkEid)
                putString(ARG_MESSAGE_EID, messageEid)
            }
        }
    }
}
