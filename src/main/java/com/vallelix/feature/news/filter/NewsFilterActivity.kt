/*
 * Shows a Compose list of three statuses under a title, with a radio button marking the one passed
 * in by getStartIntent. Statuses travel by enum name both ways: the start intent carries the
 * current one, and the result carries the picked one under the same EXTRA_FILTER key.
 * NewsListFragment passes the picked name to showFilter.
 */
package com.vallelix.feature.news.filter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.vallelix.feature.news.list.NewsListFragment.Companion.label
import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/**
 * Picks which news the News tab lists: the published items, the scheduled ones or the user's drafts. The pick is
 * handed back as the state's name in [EXTRA_FILTER].
 */
@AndroidEntryPoint(AppCompatActivity::class)
class NewsFilterActivity : Hilt_NewsFilterActivity() {

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current status's name, matched against each row's name to mark it.
        val current = intent.getStringExtra(EXTRA_FILTER)
        setContent {
            MaterialTheme {
                Column {
                    ListItem(headlineContent = { Text(stringResource(R.string.NEWS_FILTER_TITLE), style = MaterialTheme.typography.titleLarge) })
                    // Rows follow the order of FILTERS, each labelled by the same label function
                    // the News tab uses for its filter text.
                    FILTERS.forEach { status ->
                        ListItem(
                            headlineContent = { Text(stringResource(status.label())) },
                            leadingContent = { RadioButton(selected = status.name == current, onClick = null) },
                            modifier = Modifier.clickable { pick(status) },
                        )
                    }
                }
            }
        }
    }

    /**
     * Leaving with back instead sets no result, which the list screen ignores.
     */
    private fun pick(status: HasStatusModel.Status) {
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_FILTER, status.name))
        finish()
    }

    companion object {
        const val EXTRA_FILTER = "FILTER"

        /**
         * DUPLICATED is never offered here.
         */
        private val FILTERS = listOf(HasStatusModel.Status.PUBLISHED, HasStatusModel.Status.SCHEDULED, HasStatusModel.Status.DRAFT)

        fun getStartIntent(context: Context, current: HasStatusModel.Status): Intent =
            Intent(context, NewsFilterActivity::class.java).putExtra(EXTRA_FILTER, current.name)
    }
}
