/*
 * Shows the knowledge base category list from the view model's UI state, switching between a
 * loading placeholder, an empty-state message and a scrolling list. Rows come from the categories
 * parameter, while the view model's state decides loading, emptiness, paging and errors. Scroll
 * position feeds a derived flag that asks the view model for the next page and logs an analytics
 * event. Errors from the state are passed to the shared error handler with the hosting activity.
 */
package com.vallelix.feature.knowledgebase.category.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.getActivity
import com.vallelix.extensions.sendEventWithLevel
import com.vallelix.extensions.shouldLoadMore
import com.vallelix.feature.knowledgebase.components.EmptyKnowledgeBase
import com.vallelix.feature.knowledgebase.components.common.LoadingViewState
import com.vallelix.feature.knowledgebase.components.loading.CategoryListLoading
import com.vallelix.feature.knowledgebase.components.navigation.CategoryItem
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.util.compositionlocal.LocalAnalyticsWrapper
import nl.vallelix.vallelix.R

@Composable
fun CategoriesListScreen(
    viewModel: KnowledgeBaseCategoriesViewModel,
    categories: List<KnowledgeBaseCategoryUIModel>,
    onCategoryClick: (KnowledgeBaseCategoryUIModel) -> Unit
) {
    val context = LocalContext.current.getActivity()
    val tracker = LocalAnalyticsWrapper.current

    val uiState = viewModel.observeUiState()
    val loading = uiState.value.isLoading
    val knowledgeBaseCategories = uiState.value.knowledgeBaseCategories

    // Keyed on the loading flag and the category list, so the loading view state is rebuilt from
    // the UI state whenever either changes; otherwise it would keep its first value.
    val loadingViewState = remember(loading, knowledgeBaseCategories) {
        mutableStateOf(uiState.value.getLoadingState())
    }

    // Empty means loading has finished and the view model holds no categories, so the message
    // never shows while a fetch is still running.
    val isEmpty = !uiState.value.isLoading && uiState.value.knowledgeBaseCategories.isEmpty()

    val lazyListState = rememberLazyListState()

    // Keyed on loading and hasMore so the derived state reads fresh values; derivedStateOf only
    // notifies when the boolean result flips, not on every scroll frame.
    val shouldLoadMore = remember(loading, uiState.value.hasMore) {
        derivedStateOf { lazyListState.shouldLoadMore(isLoading = uiState.value.isLoading, hasMore = uiState.value.hasMore) }
    }

    // Keyed on the boolean itself, so this runs when the flag changes and fetches only when it has
    // become true.
    LaunchedEffect(key1 = shouldLoadMore.value) {
        if (shouldLoadMore.value) {
            // The second argument is the number of rows already shown, so a list of 20 categories
            // asks for data starting after those 20.
            viewModel.fetchCategories(
                null,
                categories.size
            )
            tracker.sendEventWithLevel("[KB] Navigation pagination", "Category")
        }
    }

    // The one-shot error is consumed by the current state so it is handled only once
    LaunchedEffect(key1 = uiState.value.error) {
        uiState.value.error.get(uiState.value)?.let {
            ErrorHandler.handleError(context, it)
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The empty check is only reached in the Content state, so the loading placeholder always
        // takes priority.
        when (loadingViewState.value) {
            LoadingViewState.Loading -> CategoryListLoading()
            LoadingViewState.Content -> {
                if (isEmpty) {
                    Box(modifier = Modifier.fillMaxSize()) {
                        // Limiting the box to 70% of the height places the centred message in the
                        // upper part of the screen rather than at its true middle.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(0.7f)
                                .align(Alignment.TopCenter)
                        ) {
                            EmptyKnowledgeBase(
                                modifier = Modifier.align(Alignment.Center),
                                title = stringResource(R.string.KB_EMPTY_STATE_CATEGORIES_TITLE),
                                subtitle = stringResource(R.string.EMPTY_CATEGORIES_SUBTITLE)
                            )
                        }
                    }
                } else {
                    LazyColumn(
                        state = lazyListState,
                        contentPadding = PaddingValues(vertical = VallelixTheme.spacing.spacingXl),
                        verticalArrangement = Arrangement.spacedBy(VallelixTheme.spacing.spacingMd)
                    ) {
                        // Keying rows by eid keeps each item's identity stable when later pages
                        // are appended to the list.
                        items(categories, key = { it.eid }) {
                            CategoryItem(
                                category = it,
                                onClick = onCategoryClick
                            )
                        }
                    }
                }
            }
        }
    }
}
