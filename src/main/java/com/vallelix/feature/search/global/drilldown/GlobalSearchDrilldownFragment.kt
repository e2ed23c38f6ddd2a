/*
 * Shows every result of one kind for a query as a Compose list, and asks for the next page when
 * the user scrolls to the bottom. The kind and the starting query come from the arguments that
 * newInstance writes. On first creation the view model is subscribed to the kind, given the query
 * and told to load. Later pages are requested using the number of rows already shown as the
 * offset. Taps and the feedback button go through the view model, whose posted navigation this
 * screen hands to the host activity's handler.
 */
package com.vallelix.feature.search.global.drilldown

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.vallelix.feature.search.global.GlobalSearchDetailActivity
import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.results.Message
import com.vallelix.feature.search.global.results.SearchField
import com.vallelix.feature.search.global.results.SearchResultRow
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** All results of one kind for the query, the next page loaded at the list's end; the query can be changed here. */
@AndroidEntryPoint(Fragment::class)
class GlobalSearchDrilldownFragment : Hilt_GlobalSearchDrilldownFragment() {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    private val viewModel: GlobalSearchDrilldownViewModel by viewModels()

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_QUERY = "query"

        // The kind is stored by its enum name and read back with valueOf; a null query is stored
        // as null.
        fun newInstance(type: SearchItemUiModel.SearchItemType, query: String?) =
            GlobalSearchDrilldownFragment().apply { arguments = bundleOf(ARG_TYPE to type.name, ARG_QUERY to query) }
    }

    /**
     * Lazy, so the arguments are read only once the fragment exists with them; !! throws if the
     * fragment was built without a type argument.
     */
    private val type by lazy { SearchItemUiModel.SearchItemType.valueOf(requireArguments().getString(ARG_TYPE)!!) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                VallelixTheme {
                    val state by viewModel.observeUiState()
                    LaunchedEffect(Unit) {
                        // On first creation the screen always loads. After recreation, a surviving
                        // view model already holds its results, so it loads again only when its
                        // state shows nothing loaded and nothing in flight.
                        if (savedInstanceState == null || (!state.hasLoaded && !state.isLoading)) {
                            // The order is fixed: subscribe to the kind, then set the starting
                            // query, then load the first page.
                            viewModel.subscribe(type)
                            viewModel.submitQuery(requireArguments().getString(ARG_QUERY))
                            viewModel.load(type)
                        }
                    }
                    // Runs again each time a new navigation value arrives. The cast throws
                    // ClassCastException if the host is not GlobalSearchDetailActivity.
                    LaunchedEffect(state.navigation) {
                        state.navigation?.get(state)?.let { (activity as GlobalSearchDetailActivity).searchNavigationHandler.navigate(requireActivity(), it) }
                    }
                    val listState = rememberLazyListState()
                    // derivedStateOf notifies only when the true/false answer flips, not on every
                    // scroll frame. With 20 rows and row 19 visible last, 19 == 20 - 1 gives true.
                    // With no rows, lastOrNull is null and the answer is false. The retry row,
                    // when shown, counts in totalItemsCount.
                    val atEnd by remember { derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == listState.layoutInfo.totalItemsCount - 1 } }
                    val items = state.items.orEmpty()
                    // The extra keys make this check again after each page or when loading ends,
                    // so a short page that still leaves the end visible asks for the next one.
                    // With 20 rows shown, the next page starts at offset 20. After a failure,
                    // paging stops until the retry row is tapped.
                    LaunchedEffect(atEnd, items.size, state.hasMore, state.isLoading) {
                        if (atEnd && state.hasMore && !state.isLoading && !state.loadMoreFailed) viewModel.loadMore(type, items.size)
                    }
                    Column(Modifier.fillMaxSize()) {
                        // The field starts from the query in the arguments; rememberSaveable then
                        // keeps whatever was typed after that.
                        SearchField(requireArguments().getString(ARG_QUERY).orEmpty(), viewModel::submitQuery)
                        if (state.isFeedbackEnabled) {
                            TextButton(onClick = viewModel::navigateToFeedback) { Text(stringResource(R.string.SEARCH_FEEDBACK)) }
                        }
                        when {
                            // A failure with no rows shown replaces the list with an error. The
                            // empty message appears only after a load has ended. In every other
                            // case, including while the first page loads, the list is shown.
                            items.isEmpty() && state.loadMoreFailed -> Message(stringResource(R.string.GENERAL_ERROR_DESCRIPTION))
                            items.isEmpty() && state.hasLoaded && !state.isLoading ->
                                Message(stringResource(R.string.SEARCH_EMPTY_TITLE), stringResource(R.string.SEARCH_EMPTY_DESCRIPTION))
                            else -> LazyColumn(Modifier.fillMaxSize(), state = listState) {
                                // Keys are eids, so the same eid must not appear twice across
                                // pages; LazyColumn throws on duplicate keys.
                                items(items, key = { it.eid }) { SearchResultRow(it, viewModel::navigateToDetail) }
                                if (state.loadMoreFailed) {
                                    // Retrying asks again for the same offset, the number of rows
                                    // currently held.
                                    item { TextButton(onClick = { viewModel.loadMore(type, items.size) }) { Text(stringResource(R.string.SEARCH_LOAD_MORE_FAILED)) } }
                                }
                            }
                        }
                    }
                }
            }
        }
}
