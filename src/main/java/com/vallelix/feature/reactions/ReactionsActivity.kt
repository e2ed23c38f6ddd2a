/*
 * Shows who reacted to a message. A row of chips holds one chip per reaction type that has a
 * nonzero count, and below it are the names for the selected type. The counts arrive in the intent
 * as a ReactionsCount, and byType drops the zero types. Tapping a chip asks ReactionsViewModel to
 * load that type. The view model's selected-type and names LiveData drive the Compose UI, and its
 * error LiveData shows a toast. The counts come only from the intent and are never refreshed.
 */
package com.vallelix.feature.reactions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.parcelize.Parcelize
import nl.vallelix.vallelix.R

/** Who reacted to a message: one tab a reaction type that was given, with its count, listing who gave it. */
@AndroidEntryPoint(ComponentActivity::class)
class ReactionsActivity : Hilt_ReactionsActivity() {

    /** How many of each reaction a message got. */
    @Parcelize
    data class ReactionsCount(
        val likeCount: Int,
        val loveCount: Int,
        val celebrateCount: Int,
        val laughCount: Int,
        val surprisedCount: Int,
        val sadCount: Int,
    ) : Parcelable {
        /**
         * mapOf keeps insertion order and filterValues keeps it too, so the chips always run from
         * LIKE to SAD. For example, like 3, love 0 and sad 1 give {LIKE=3, SAD=1}.
         */
        fun byType(): Map<ReactionType, Int> = mapOf(
            ReactionType.LIKE to likeCount, ReactionType.LOVE to loveCount, ReactionType.CELEBRATE to celebrateCount,
            ReactionType.LAUGH to laughCount, ReactionType.SURPRISED to surprisedCount, ReactionType.SAD to sadCount,
        ).filterValues { it > 0 }
    }

    private val viewModel: ReactionsViewModel by viewModels()

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are required and are set by getReactionsIntent. If either is missing, the !!
        // throws.
        val messageEid = intent.getStringExtra(EXTRA_MESSAGE_EID)!!
        @Suppress("DEPRECATION")
        val counts = intent.getParcelableExtra<ReactionsCount>(EXTRA_REACTIONS_COUNT)!!.byType()
        // Selects the first given type. If there are no reactions, nothing is selected and the
        // list stays empty. After recreation the retained view model already holds this type, so
        // select returns early and does not load again.
        counts.keys.firstOrNull()?.let { viewModel.select(messageEid, it) }
        // Only a non-null error shows the toast.
        viewModel.error.observe(this) {
            if (it != null) Toast.makeText(this, R.string.GENERAL_ERROR_DESCRIPTION, Toast.LENGTH_LONG).show()
        }
        setContent {
            MaterialTheme {
                // null until the first select, so no chip appears selected before then.
                val selected by viewModel.selectedType.observeAsState()
                val reactors by viewModel.reactors.observeAsState()
                Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.TITLE_REACTIONS)) }) }) { padding ->
                    Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
                        Row(Modifier.horizontalScroll(rememberScrollState())) {
                            counts.forEach { (type, count) ->
                                FilterChip(
                                    selected = type == selected,
                                    onClick = { viewModel.select(messageEid, type) },
                                    label = { Text("${label(type)} $count") },
                                    modifier = Modifier.padding(4.dp),
                                )
                            }
                        }
                        // reactors is null while loading, so orEmpty shows no names until the
                        // reply arrives.
                        reactors.orEmpty().forEach { Text(it, Modifier.padding(16.dp)) }
                    }
                }
            }
        }
    }

    /**
     * The when is exhaustive over ReactionType, so a new reaction type needs its own label here.
     */
    private fun label(type: ReactionType) = getString(
        when (type) {
            ReactionType.LIKE -> R.string.REACTION_LIKE
            ReactionType.LOVE -> R.string.REACTION_LOVE
            ReactionType.CELEBRATE -> R.string.REACTION_CELEBRATE
            ReactionType.LAUGH -> R.string.REACTION_LAUGH
            ReactionType.SURPRISED -> R.string.REACTION_SURPRISED
            ReactionType.SAD -> R.string.REACTION_SAD
        }
    )

    companion object {
        private const val EXTRA_MESSAGE_EID = "messageEid"
        private const val EXTRA_REACTIONS_COUNT = "reactionsCount"
        private const val EXTRA_ANALYTICS_SCREEN = "analyticsScreenName"

        /** [analyticsScreenName] names the screen the list was opened from. */
        fun getReactionsIntent(
            context: Context,
            reactableEid: String,
            reactionsCount: ReactionsCount,
            analyticsScreenName: String,
        ) = Intent(context, ReactionsActivity::class.java)
            .putExtra(EXTRA_MESSAGE_EID, reactableEid)
            .putExtra(EXTRA_REACTIONS_COUNT, reactionsCount)
            .putExtra(EXTRA_ANALYTICS_SCREEN, analyticsScreenName)
    }
}
