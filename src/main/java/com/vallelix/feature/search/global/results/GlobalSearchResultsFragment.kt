/*
 * Draws the all-kinds search screen, plus the Compose pieces that the drill-down screen reuses.
 * The screen reads two streams from GlobalSearchResultsViewModel: results, which holds the latest
 * search's sections, and the UI state, which carries only a navigation to open. The keyboard's
 * search action calls search. Each section then shows a heading with its kind's name and total
 * hits, its preview rows, and a button that opens GlobalSearchDetailActivity for that kind and the
 * query. Tapping a row passes its item to the view model's open.
 */
package com.vallelix.feature.search.global.results

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.vallelix.feature.search.global.GlobalSearchActivity
import com.vallelix.feature.search.global.GlobalSearchDetailActivity
import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** Searches everything: the query field, then each kind of result with its count, its first results and "See all". */
@AndroidEntryPoint(Fragment::class)
class GlobalSearchResultsFragment : Hilt_GlobalSearchResultsFragment() {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    private val viewModel: GlobalSearchResultsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                VallelixTheme {
                    val results by viewModel.results.collectAsState()
                    val state by viewModel.observeUiState()
                    LaunchedEffect(state.navigation) {
                        // The cast throws ClassCastException if the host is not
                        // GlobalSearchActivity, whose handler opens the result.
                        state.navigation?.get(state)?.let { (activity as GlobalSearchActivity).searchNavigationHandler.navigate(requireActivity(), it) }
                    }
                    Column(Modifier.fillMaxSize()) {
                        // This field starts empty; only the keyboard's search action sends its
                        // text.
                        SearchField(onSearch = viewModel::search)
                        val sections = results.sections
                        // An error shows first, ahead of any sections. An empty section list means
                        // the search answered with no hits. Before any answer, sections is null
                        // and the list is drawn empty.
                        when {
                            results.error != null -> Message(stringResource(R.string.GENERAL_ERROR_DESCRIPTION))
                            sections?.isEmpty() == true -> Message(stringResource(R.string.SEARCH_EMPTY_TITLE), stringResource(R.string.SEARCH_EMPTY_DESCRIPTION))
                            else -> LazyColumn(Modifier.fillMaxSize()) {
                                // Headings are keyed by the enum itself, rows by "type/eid" and
                                // the button by "type/all". Keys stay unique only while no eid
                                // repeats within a section and no eid equals "all".
                                sections.orEmpty().forEach { section ->
                                    item(key = section.type) {
                                        // The kind's name followed by its total in parentheses; a
                                        // total of 12 ends with " (12)". The total counts every
                                        // hit, not just the preview rows shown.
                                        Text(
                                            "${stringResource(section.type.titleRes())} (${section.totalHits})",
                                            Modifier.padding(16.dp, 16.dp, 16.dp, 4.dp),
                                            style = VallelixTheme.typography.textMdSemibold,
                                        )
                                    }
                                    items(section.items, key = { "${section.type}/${it.eid}" }) { SearchResultRow(it, viewModel::open) }
                                    item(key = "${section.type}/all") {
                                        // Passes results.query, the query the shown sections were
                                        // found for, not the text currently in the field.
                                        TextButton(onClick = { startActivity(GlobalSearchDetailActivity.getIntent(requireContext(), section.type, results.query)) }) {
                                            Text(stringResource(R.string.SEARCH_SEE_ALL, stringResource(section.type.titleRes())))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
}

/** The query field; the keyboard's search action submits it. */
@Composable
internal fun SearchField(initial: String = "", onSearch: (String) -> Unit) {
    // initial is used only when the state is first created; the typed text then survives
    // recreation, and later changes to initial are ignored.
    var query by rememberSaveable { mutableStateOf(initial) }
    // Typing only updates the local text; the whole text, even blank, is handed to onSearch, and
    // the caller decides what to do with a blank query.
    OutlinedTextField(
        value = query,
        onValueChange = { query = it },
        modifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp),
        placeholder = { Text(stringResource(R.string.SEARCH_HINT)) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch(query) }),
    )
}

@Composable
internal fun SearchResultRow(item: SearchItemUiModel, onClick: (SearchItemUiModel) -> Unit) {
    // clickable comes before padding, so the padded area also responds to taps.
    Column(Modifier.fillMaxWidth().clickable { onClick(item) }.padding(16.dp, 8.dp)) {
        Text(item.title, style = VallelixTheme.typography.textMdSemibold, color = VallelixTheme.colorScheme.textPrimary)
        // A null or empty subtitle shows no second line; for example, an article with no
        // categories shows only its title.
        item.subtitle?.takeIf { it.isNotEmpty() }?.let { Text(it, color = VallelixTheme.colorScheme.textTertiary) }
    }
    HorizontalDivider()
}

@Composable
internal fun Message(title: String, description: String? = null) {
    // Fills the available space and places the message at the top centre.
    Box(Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.TopCenter) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(title, style = VallelixTheme.typography.textMdSemibold, color = VallelixTheme.colorScheme.textPrimary)
            description?.let { Text(it, color = VallelixTheme.colorScheme.textTertiary) }
        }
    }
}

/** The name of a kind of result. */
internal fun SearchItemUiModel.SearchItemType.titleRes(): Int = when (this) {
    // Every kind needs a name, because this when must be exhaustive; a new constant will not
    // compile until it gets one here.
    SearchItemUiModel.SearchItemType.USER -> R.string.SEARCH_TYPE_USERS
    SearchItemUiModel.SearchItemType.UPDATE -> R.string.SEARCH_TYPE_UPDATES
    SearchItemUiModel.SearchItemType.COMMENT -> R.string.SEARCH_TYPE_COMMENTS
    SearchItemUiModel.SearchItemType.PRIVATE_MESSAGE -> R.string.SEARCH_TYPE_CONVERSATIONS
    SearchItemUiModel.SearchItemType.NEWS -> R.string.SEARCH_TYPE_NEWS
    SearchItemUiModel.SearchItemType.DOCUMENT -> R.string.SEARCH_TYPE_DOCUMENTS
    SearchItemUiModel.SearchItemType.EVENT -> R.string.SEARCH_TYPE_EVENTS
    SearchItemUiModel.SearchItemType.IMAGE -> R.string.SEARCH_TYPE_IMAGES
    SearchItemUiModel.SearchItemType.VIDEO -> R.string.SEARCH_TYPE_VIDEOS
    SearchItemUiModel.SearchItemType.GROUP -> R.string.SEARCH_TYPE_GROUPS
    SearchItemUiModel.SearchItemType.BUSINESS_UNIT -> R.string.SEARCH_TYPE_BUSINESS_UNITS
    SearchItemUiModel.SearchItemType.DEPARTMENT -> R.string.SEARCH_TYPE_DEPARTMENTS
    SearchItemUiModel.SearchItemType.POLL -> R.string.SEARCH_TYPE_POLLS
    SearchItemUiModel.SearchItemType.KNOWLEDGE_BASE_ARTICLE -> R.string.SEARCH_TYPE_ARTICLES
    SearchItemUiModel.SearchItemType.UNKNOWN -> R.string.SEARCH_TYPE_OTHER
}
