/*
 * Renders a knowledge-base search screen in Compose: a search bar above either a loading
 * placeholder or a paged list of article rows. KnowledgeBaseSearchScreen gets its view model from
 * Hilt and forwards its state and actions to SearchScreen. SearchScreen subscribes each time the
 * lifecycle reaches RESUMED, passes errors to ErrorHandler, and on a search submits the query
 * before calling load. PageList requests the next page with the current list size when
 * shouldLoadMore on its list state turns true, and shows a footer row while a later page loads.
 */
package com.vallelix.feature.knowledgebase.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.getActivity
import com.vallelix.extensions.shouldLoadMore
import com.vallelix.feature.knowledgebase.components.EmptyKnowledgeBase
import com.vallelix.feature.knowledgebase.components.common.LoadingViewState
import com.vallelix.feature.knowledgebase.components.loading.SearchListLoading
import com.vallelix.feature.knowledgebase.components.loading.SearchItemLoading
import com.vallelix.feature.knowledgebase.components.search.SearchBar
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.models.CustomPageTileUiModel
import nl.vallelix.vallelix.R

@Composable
fun KnowledgeBaseSearchScreen(
    onArticleClick: (String) -> Unit
) {
    val model = hiltViewModel<KnowledgeBaseSearchViewModel>()
    val state by model.observeUiState()

    SearchScreen(
        state = state,
        onSubscribe = {
            model.subscribe()
        },
        onLoad = {
            model.load()
        },
        onLoadMore = {
            model.loadMore(it)
        },
        onSubmitQuery = {
            model.submitQuery(it)
        },
        onArticleClick = onArticleClick,
        onClear = {
            model.clear()
        }
    )
}

@Composable
private fun SearchScreen(
    state: KnowledgeBaseSearchState,
    onSubscribe: () -> Unit,
    onLoad: () -> Unit,
    onLoadMore: (Int) -> Unit,
    onSubmitQuery: (String) -> Unit,
    onArticleClick: (String) -> Unit,
    onClear: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(VallelixTheme.colorScheme.bgPrimary)
            .padding(VallelixTheme.spacing.spacingXl)
    ) {
        val activity = LocalContext.current.getActivity()
        val lifecycleState by LocalLifecycleOwner.current.lifecycle
            .currentStateAsState()

        // Keyed on isLoading and pages only, so loadingState is taken again just when one of these
        // changes; a change to any other field keeps the cached value. The mutable state is never
        // written here.
        val loadingState by remember(state.isLoading, state.pages) {
            mutableStateOf(state.loadingState)
        }

        // Restarts on every lifecycle change, so onSubscribe runs on each return to RESUMED, for
        // example after coming back from an article, not only on first display.
        LaunchedEffect(lifecycleState) {
            if (lifecycleState == Lifecycle.State.RESUMED) onSubscribe()
        }

        // Keyed on the error itself: the same error object arriving twice in a row is handled
        // once, and a null error does nothing.
        LaunchedEffect(state.error) {
            state.error?.let {
                ErrorHandler.handleError(activity, it)
            }
        }

        // The query is submitted first and load is called after it, so load runs once the view
        // model already holds the new query.
        SearchBar(
            onSearch = {
                onSubmitQuery(it)
                onLoad()
            },
            clearSearch = onClear
        )

        Spacer(modifier = Modifier.height(VallelixTheme.spacing.spacingMd))
        when (loadingState) {
            LoadingViewState.Loading -> {
                SearchListLoading()
            }

            LoadingViewState.Content -> {
                PageList(
                    state.pages,
                    state.isLoading,
                    // An empty result has no next page: its list holds only the empty view, which reads as the list's end.
                    !state.isLastPage && !state.isEmptyContent,
                    state.isEmptyContent,
                    onLoadMore = {
                        onLoadMore(it)
                    },
                    onItemClick = onArticleClick
                )
            }
        }
    }
}

/**
 * The whole row is clickable and hands back the article's eid rather than the model. It is
 * internal, so other screens in the module can use it.
 */
@Composable
internal fun ArticleListItem(
    eid: String,
    title: String,
    categoryTitle: String?,
    parentTitle: String?,
    hasParent: Boolean,
    onClick: (String) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(eid) },
        horizontalArrangement = Arrangement.spacedBy(VallelixTheme.spacing.spacingMd),
        verticalAlignment = Alignment.Top
    ) {
        // An unspecified tint draws the drawable in its own colours instead of tinting it.
        Icon(
            painter = painterResource(id = R.drawable.ic_page),
            contentDescription = "Article Icon",
            tint = Color.Unspecified,
            modifier = Modifier.size(32.dp)
        )

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = VallelixTheme.typography.textSmSemibold,
                color = VallelixTheme.colorScheme.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            CategoryInfo(parentTitle, categoryTitle, hasParent)
        }
    }
}

@Composable
private fun PageList(
    list: List<CustomPageTileUiModel>,
    isLoading: Boolean,
    hasMore: Boolean,
    isEmpty: Boolean,
    onLoadMore: (size: Int) -> Unit,
    onItemClick: (String) -> Unit
) {
    val listState = rememberLazyListState()
    // True only while loading with rows already shown, so a first load into an empty list gets no
    // footer. The lambda reads plain parameters, so the remember keys are what make it recompute.
    val isAppending: State<Boolean> = remember(isLoading, list) {
        derivedStateOf { isLoading && list.isNotEmpty() }
    }

    // Keyed on isLoading and hasMore; between key changes, derivedStateOf recomputes only when
    // snapshot state read inside shouldLoadMore changes. With hasMore false, SearchScreen passes
    // no further page.
    val loadMore by remember(isLoading, hasMore) {
        derivedStateOf {
            listState.shouldLoadMore(
                isLoading = isLoading,
                hasMore = hasMore
            )
        }
    }

    // Fires only when loadMore changes, so staying true sends no repeated request. The current
    // size serves as the offset: with 20 rows shown it calls onLoadMore(20).
    LaunchedEffect(loadMore) {
        if (loadMore) onLoadMore(list.size)
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(VallelixTheme.spacing.spacingMd)
    ) {
        // Returning early skips both the rows and the footer, so the empty view wins even if the
        // list still holds items.
        if (isEmpty) {
            item {
                EmptySearch()
            }
            return@LazyColumn
        }
        // LazyColumn requires unique keys, so two items whose toString output is equal would make
        // it throw.
        items(
            list,
            key = { it.toString() }
        ) {
            ArticleListItem(
                eid = it.eid,
                title = it.title,
                parentTitle = it.parentCategory?.title,
                categoryTitle = it.category?.title,
                hasParent = it.parentCategory != null,
                onClick = onItemClick
            )
        }
        if (isAppending.value) {
            item {
                SearchItemLoading()
            }
        }
    }
}

@Composable
private fun CategoryInfo(
    parentTitle: String?,
    categoryTitle: String?,
    isSubCategory: Boolean
) {
    // Chooses between two resource strings; the label is always shown, even when both titles are
    // null.
    val categoryLabel = stringResource(
        if (isSubCategory) R.string.LABEL_SUB_CATEGORY else R.string.LABEL_CATEGORY
    )

    val metadataStyle = VallelixTheme.typography.textXsSemibold.toSpanStyle()
        .copy(color = VallelixTheme.colorScheme.textSecondary)

    // Example with parent "Billing" and category "Invoices": the label, a colon, then "Billing ›
    // Invoices". Without a parent it reads the label then "Invoices"; with neither only the label
    // and colon remain.
    val annotatedText = buildAnnotatedString {
        append("$categoryLabel: ")
        parentTitle?.let {
            withStyle(metadataStyle) {
                append(it)
            }
        }

        // The separator appears only when both titles exist, so no stray arrow is left at either
        // end.
        if (parentTitle != null && categoryTitle != null) {
            append(" › ")
        }

        categoryTitle?.let {
            withStyle(metadataStyle) {
                append(it)
            }
        }
    }

    // The base style and disabled colour apply to the label; the spans above override the titles
    // with the secondary colour.
    Text(
        annotatedText,
        style = VallelixTheme.typography.textXsMedium,
        color = VallelixTheme.colorScheme.textDisabled
    )
}

@Composable
private fun EmptySearch() {
    // The Box lets the empty view be centred within the item.
    Box(modifier = Modifier.fillMaxSize()) {
        EmptyKnowledgeBase(
            Modifier.align(Alignment.Center),
            stringResource(R.string.SEARCH_EMPTY_TITLE),
            stringResource(R.string.SEARCH_EMPTY_DESCRIPTION)
        )
    }
}

/**
 * Without a parent, the preview shows the plain category label and a single title.
 */
@Preview(showBackground = true)
@Composable
fun KnowledgeBaseListItemPreview() {
    VallelixTheme {
        ArticleListItem(
            eid = "123",
            title = "Sample Title",
            categoryTitle = "Sample Category",
            parentTitle = null,
            hasParent = false,
            onClick = {}
        )
    }
}
