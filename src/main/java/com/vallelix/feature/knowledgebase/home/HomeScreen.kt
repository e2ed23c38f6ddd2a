/*
 * Renders the knowledge base home screen. A public entry point gets a Hilt view model and turns
 * its state and actions into callbacks for a private, stateless screen, which the preview also
 * drives. Every fetch, load-more and refresh call passes the same created-at-descending sort
 * order. The stateless screen re-subscribes to data each time the lifecycle reaches RESUMED,
 * requests the first page once per saved state, and sends errors to ErrorHandler. It shows either
 * a loading placeholder or the navigator and page list, and the list header adds a welcome banner
 * and, in some cases, a latest-articles heading.
 */
package com.vallelix.feature.knowledgebase.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.getActivity
import com.vallelix.feature.knowledgebase.components.KnowledgeBaseHeader
import com.vallelix.feature.knowledgebase.components.KnowledgeBaseNavigator
import com.vallelix.feature.knowledgebase.components.PageListHeader
import com.vallelix.feature.knowledgebase.components.common.LoadingViewState
import com.vallelix.feature.knowledgebase.components.loading.PageListLoading
import com.vallelix.feature.knowledgebase.pages.PageContainerForAnalytics
import com.vallelix.feature.knowledgebase.usecase.FetchKnowledgeBasePagesUseCase
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.models.FontIconCode
import nl.vallelix.vallelix.R

@Composable
fun KnowledgeBaseHomeScreen(
    onNavigationClick: () -> Unit,
    onPageClick: (sharingUuid: String) -> Unit
) {
    // hiltViewModel returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses the same view model instead of creating a new one.
    val viewModel: KnowledgeBaseHomeViewModel = hiltViewModel()
    // State is read from observeUiState().value each time this function composes. onFetchPages and
    // onLoadMore both map to fetchPages with the offset they receive, so the initial load is just
    // fetchPages at offset 0.
    HomeScreen(
        state = viewModel.observeUiState().value,
        onSubscribeToData = { viewModel.subscribeToData() },
        onFetchPages = {
            viewModel.fetchPages(
                offset = it,
                sortParams = FetchKnowledgeBasePagesUseCase.CREATED_AT_DESC_SORT_ORDER
            )
        },
        onRefresh = {
            viewModel.refreshPages(
                sortParams = FetchKnowledgeBasePagesUseCase.CREATED_AT_DESC_SORT_ORDER
            )
        },
        onLoadMore = {
            viewModel.fetchPages(
                offset = it,
                sortParams = FetchKnowledgeBasePagesUseCase.CREATED_AT_DESC_SORT_ORDER
            )
        },
        onNavigationClick = onNavigationClick,
        onPageClick = onPageClick
    )
}

@Composable
private fun HomeScreen(
    state: KnowledgeBaseHomeState,
    onSubscribeToData: () -> Unit,
    onFetchPages: (Int) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: (Int) -> Unit,
    onNavigationClick: () -> Unit,
    onPageClick: (String) -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(VallelixTheme.colorScheme.bgTertiaryAlt),
    ) {
        val activity = LocalContext.current.getActivity()
        val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateAsState()

        // The loading view is re-derived only when isLoading or knowledgeBasePages changes. If
        // only loadingState changes while those two keys stay equal, the remembered value is kept.
        val loadingState = remember(state.isLoading, state.knowledgeBasePages) {
            mutableStateOf(state.loadingState)
        }

        // rememberSaveable keeps this flag across configuration changes, so rotating the screen
        // does not repeat the offset-0 fetch.
        val isPagesFetched = rememberSaveable {
            mutableStateOf(false)
        }

        // Keyed on the lifecycle state, this effect restarts on every state change but acts only
        // on RESUMED. Each return to the foreground therefore calls onSubscribeToData again.
        LaunchedEffect(lifecycleState.value) {
            when (lifecycleState.value) {
                Lifecycle.State.RESUMED -> {
                    onSubscribeToData()
                }

                else -> {}
            }
        }

        // On the first run the flag is false, so page 0 is fetched and the flag flips to true.
        // That key change restarts the effect, which then does nothing.
        LaunchedEffect(key1 = isPagesFetched.value) {
            if (!isPagesFetched.value) {
                onFetchPages(0)
                isPagesFetched.value = true
            }
        }

        // Restarts whenever state.error changes. The value from state.error.get(state) goes to
        // ErrorHandler, together with the activity resolved from the current context, only when it
        // is non-null.
        LaunchedEffect(key1 = state.error) {
            state.error.get(state)?.let {
                ErrorHandler.handleError(activity, it)
            }
        }

        when (loadingState.value) {
            LoadingViewState.Loading -> {
                PageListLoading()
            }

            LoadingViewState.Content -> {
                KnowledgeBaseNavigator(
                    title = stringResource(R.string.LABEL_HOME),
                    icon = FontIconCode(stringResource(R.string.fa_home)),
                    subtitle = stringResource(id = R.string.LABEL_KNOWLEDGE_BASE),
                    onClick = onNavigationClick
                )
                // Resolves to the private PageList wrapper below, which maps the state fields onto
                // the shared list component.
                PageList(
                    state = state,
                    onRefresh = onRefresh,
                    onLoadMore = onLoadMore,
                    onPageClick = onPageClick
                )
            }
        }
    }
}

@Composable
private fun PageList(
    state: KnowledgeBaseHomeState,
    onRefresh: () -> Unit,
    onLoadMore: (Int) -> Unit,
    onPageClick: (String) -> Unit
) {
    // The fully qualified name separates the shared component from this file's private PageList,
    // which has the same name.
    com.vallelix.feature.knowledgebase.components.PageList(
        pageContainerForAnalytics = PageContainerForAnalytics.HOME_PAGE,
        pages = state.knowledgeBasePages,
        isLoading = state.isLoading,
        hasNextPage = state.hasMore,
        isRefreshing = state.isRefreshing,
        isEmpty = state.isEmpty,
        onRefresh = onRefresh,
        onLoadMore = { onLoadMore(it) },
        onPageClick = onPageClick,
        headerContent = {
            KnowledgeBaseHeader(
                imageUrl = state.headerImageUrl,
                title = stringResource(R.string.KB_LABEL_WELCOME),
                subtitle = stringResource(R.string.KB_HOME_WELCOME_SUBTITLE),
            )
            Spacer(modifier = Modifier.height(16.dp))
            if (!it) {
                // The latest-articles heading appears only when the boolean passed to
                // headerContent is false. The welcome header and spacer always render.
                PageListHeader(
                    title = stringResource(R.string.KB_LABEL_LATEST_ARTICLES),
                    description = stringResource(R.string.KB_LATEST_ARTICLES_SUBTITLE),
                )
            }
        },
    )
}

/**
 * Renders one preview for each state supplied by KnowledgeBaseHomeStateProvider. All callbacks are
 * no-ops, so no fetch, refresh or subscription happens.
 */
@Preview(showBackground = true)
@Composable
private fun KnowledgeBaseHomeScreenPreview(
    @PreviewParameter(KnowledgeBaseHomeStateProvider::class) state: KnowledgeBaseHomeState
) {
    VallelixTheme {
        HomeScreen(
            state = state,
            onSubscribeToData = {},
            onFetchPages = {},
            onRefresh = {},
            onLoadMore = {},
            onNavigationClick = {},
            onPageClick = {}
        )
    }
}
