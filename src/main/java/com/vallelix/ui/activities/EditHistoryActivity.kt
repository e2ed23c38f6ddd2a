/*
 * Shows a message's edit history on a Compose screen fed by EditHistoryViewModel. The activity
 * reads the network and message eids from its intent, asks the view model to load once, and draws
 * whatever list the versions LiveData holds. Errors arrive through a separate LiveData and go to
 * ErrorHandler. Loading starts only on a fresh create, so a recreated activity relies on the view
 * model having kept its data.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.vallelix.error.ErrorHandler
import com.vallelix.viewmodel.edithistory.EditHistoryViewModel
import dagger.hilt.android.AndroidEntryPoint
import nl.vallelix.vallelix.R

/** A message's versions, the latest first: each with its author, when it was written and its text. */
@AndroidEntryPoint(AppCompatActivity::class)
class EditHistoryActivity : Hilt_EditHistoryActivity() {

    /**
     * Scoped to the activity, so the view model and its loaded versions outlive configuration
     * changes.
     */
    private val viewModel: EditHistoryViewModel by viewModels()

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with this activity as owner, so delivery stops when it is destroyed; a null
        // error is ignored.
        viewModel.error.observe(this) { it?.let { e -> ErrorHandler.handleError(this, e) } }
        // Loads only on first creation. The message eid extra is required, and a missing one
        // throws a NullPointerException here; the network eid may be null.
        if (savedInstanceState == null) viewModel.load(intent.getStringExtra(EXTRA_NETWORK_EID), intent.getStringExtra(EXTRA_MESSAGE_EID)!!)
        setContent {
            MaterialTheme {
                // Null until the view model posts versions; each new value recomposes the list.
                val versions by viewModel.versions.observeAsState()
                Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.EDIT_HISTORY_TITLE)) }) }) { padding ->
                    Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
                        // The progress bar shows only while nothing is loaded. An empty list shows
                        // neither the bar nor any row.
                        if (versions == null) LinearProgressIndicator()
                        versions.orEmpty().forEach { version ->
                            Column(Modifier.padding(16.dp)) {
                                // A version that is both latest and original gets only the latest
                                // label.
                                val label = when {
                                    version.isLatest -> stringResource(R.string.EDIT_HISTORY_LATEST)
                                    version.isOriginal -> stringResource(R.string.EDIT_HISTORY_ORIGINAL)
                                    else -> null
                                }
                                label?.let { Text(it, fontWeight = FontWeight.Bold) }
                                Text(version.authorName)
                                Text(
                                    DateUtils.getRelativeTimeSpanString(version.date.time).toString(),
                                    style = MaterialTheme.typography.bodySmall,
                                )
                                // displayText is shown as plain text, so any styling in it is
                                // dropped by toString.
                                Text(version.body.displayText.toString())
                            }
                            // A divider follows every version, the last one included.
                            HorizontalDivider()
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_NETWORK_EID = "NETWORK_EID"
        private const val EXTRA_MESSAGE_EID = "MESSAGE_EID"

        /**
         * For callers that have no network eid; the extra is then stored as null.
         */
        @JvmStatic
        fun getIntent(context: Context, messageEid: String): Intent = getIntent(context, null, messageEid)

        @JvmStatic
        fun getIntent(context: Context, networkEid: String?, messageEid: String): Intent =
            Intent(context, EditHistoryActivity::class.java)
                .putExtra(EXTRA_NETWORK_EID, networkEid)
                .putExtra(EXTRA_MESSAGE_EID, messageEid)
    }
}
