/*
 * Shows one knowledge base category as a navigator bar, a header and a paged list of article
 * pages, with a loading skeleton until content is ready. CategoryContentScreen gets the Hilt view
 * model, observes its UI state and passes that state to the stateless CategoryContent, along with
 * view-model callbacks that fetch pages sorted by title ascending. The preview also calls
 * CategoryContent, with no-op callbacks. CategoryContent subscribes to data each time the
 * lifecycle reaches RESUMED and fetches the category and page 0 once per category. It sends errors
 * to ErrorHandler and switches between the skeleton and TopNavigatorView plus PageList.
 */
package com.vallelix.feature.knowledgebase.category.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.activity
import com.vallelix.extensions.sendEventWithLevel
import com.vallelix.feature.components.RecipientBadge
import com.vallelix.feature.knowledgebase.components.EmptyKnowledgeBase
import com.vallelix.feature.knowledgebase.components.KnowledgeBaseHeader
import com.vallelix.feature.knowledgebase.components.KnowledgeBaseNavigator
import com.vallelix.feature.knowledgebase.components.PageList
import com.vallelix.feature.knowledgebase.components.PageListHeader
import com.vallelix.feature.knowledgebase.components.common.LoadingViewState
import com.vallelix.feature.knowledgebase.components.loading.PageListLoading
import com.vallelix.feature.knowledgebase.pages.PageContainerForAnalytics
import com.vallelix.feature.knowledgebase.usecase.FetchKnowledgeBasePagesUseCase
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.models.FontIconCode
import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.compositionlocal.LocalAnalyticsWrapper
import nl.vallelix.vallelix.R

/**
 * Both page lambdas pass TITLE_ASC_SORT_ORDER, so first load, load more and refresh share one sort
 * order. The fetch lambda takes the page index first and the category id second, and swaps them
 * for viewModel.fetchPages.
 */
@Composable
fun CategoryContentScreen(
    categoryEid: String,
    showNavigator: () -> Unit,
    onPageClick: (String) -> Unit,
) {
    val viewModel = hiltViewModel<CategoryContentViewModel>()
    val uiState by viewModel.observeUiState()
    CategoryContent(
        uiState,
        categoryEid,
        viewModel::subscribeToData,
        viewModel::fetchCategory,
        { page, categoryEID ->
            viewModel.fetchPages(categoryEID, page, sortParams = FetchKnowledgeBasePagesUseCase.TITLE_ASC_SORT_ORDER)
        },
        { categoryEID ->
            viewModel.refreshPages(categoryEID, sortParams = FetchKnowledgeBasePagesUseCase.TITLE_ASC_SORT_ORDER)
        },
        showNavigator,
        onPageClick,
    )
}

/**
 * Every action arrives as a lambda, so the screen wires in the view model while the preview passes
 * no-ops.
 */
@Composable
private fun CategoryContent(
    state: CategoryContentState,
    categoryEid: String,
    subscribeToData: (String) -> Unit,
    fetchCategory: (String) -> Unit,
    fetchPages: (Int, String) -> Unit,
    refreshPages: (String) -> Unit,
    showNavigator: () -> Unit,
    onPageClick: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(VallelixTheme.colorScheme.bgTertiaryAlt),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val analyticsWrapper = LocalAnalyticsWrapper.current
        val activity = LocalContext.current.activity
        val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
        // Keyed on isLoading and knowledgeBasePages: a new loadingState is read only when one of
        // those two changes, and other state changes keep the previous value.
        val viewState =
            remember(state.isLoading, state.knowledgeBasePages) {
                mutableStateOf(state.loadingState)
            }
        // rememberSaveable keeps the flag across configuration changes, so a rotation does not
        // fetch page 0 again.
        val isPagesFetched = rememberSaveable { mutableStateOf(false) }
        // Keyed on the lifecycle state, so subscribeToData runs on every move into RESUMED, such
        // as coming back from an opened page, not only on first composition.
        LaunchedEffect(lifecycleState) {
            when (lifecycleState) {
                Lifecycle.State.RESUMED -> subscribeToData(categoryEid)
                else -> Unit
            }
        }

        // A different category was opened, so its data has to be fetched again
        LaunchedEffect(categoryEid) {
            // Resetting the flag is what starts the fetch effect below; if the loaded category
            // already matches, nothing is fetched again.
            if (state.category?.eid != categoryEid) {
                isPagesFetched.value = false
            }
        }

        // Runs on first composition, while the flag is false, and afterwards only when the check
        // above sets the flag back to false. Setting it to true after the calls stops a repeat.
        LaunchedEffect(isPagesFetched.value) {
            if (!isPagesFetched.value) {
                fetchCategory(categoryEid)
                fetchPages(0, categoryEid)
                isPagesFetched.value = true
            }
        }

        // Runs whenever the error object changes; ErrorHandler is called only when get(state)
        // returns a non-null value.
        LaunchedEffect(state.error) {
            state.error.get(state)?.let { ErrorHandler.handleError(activity, it) }
        }

        // Loading shows the skeleton under the all-articles header; Content shows the navigator
        // and the list.
        when (viewState.value) {
            LoadingViewState.Loading -> {
                PageListLoading {
                    PageListHeader()
                }
            }

            LoadingViewState.Content -> {
                TopNavigatorView(state.category, showNavigator, analyticsWrapper)

                PageList(state, categoryEid, fetchCategory, fetchPages, refreshPages, onPageClick)
            }
        }
    }
}

@Composable
private fun TopNavigatorView(
    model: KnowledgeBaseCategoryUIModel?,
    showNavigator: () -> Unit,
    analyticsWrapper: AnalyticsWrapper,
) {
    // While no category is loaded, the navigator uses the fa_circle_solid string as its icon and
    // the generic knowledge base title.
    val fontIcon = model?.fontIcon ?: FontIconCode(stringResource(R.string.fa_circle_solid))

    KnowledgeBaseNavigator(
        title = model?.title ?: stringResource(R.string.LABEL_KNOWLEDGE_BASE),
        iconColor = model?.iconColor,
        icon = fontIcon,
        subtitle = navigationViewSubtitle(model?.parentCategoryEID),
        onClick = {
            showNavigator()
            model?.let {
                // The event is sent only when a category is loaded, labelled "Category" for a
                // top-level category and "Subcategory" when it has a parent.
                analyticsWrapper.sendEventWithLevel(
                    "[KB] Open navigation",
                    if (it.parentCategoryEID == null) "Category" else "Subcategory",
                )
            }
        },
    )
}

/**
 * The recipients badge appears only when audience is enabled and the category has a badge; its
 * click handler does nothing.
 */
@Composable
private fun CategoryHeader(
    category: KnowledgeBaseCategoryUIModel?,
    isAudienceEnabled: Boolean,
) {
    KnowledgeBaseHeader(
        imageUrl = category?.headerBackgroundUrl,
        subtitle = category?.description,
        content = {
            if (isAudienceEnabled) {
                category?.recipientsBadge?.let {
                    RecipientBadge(
                        modifier = Modifier.background(VallelixTheme.colorScheme.bgSecondaryAlt),
                        recipientBadge = it,
                        {},
                    )
                }
            }
        },
    )
}

@Composable
private fun PageListHeader() {
    // This private no-argument overload calls the two-argument PageListHeader with the
    // all-articles title and subtitle.
    PageListHeader(
        stringResource(R.string.KB_LABEL_ALL_ARTICLES),
        stringResource(R.string.KB_ALL_ARTICLES_SUBTITLE),
    )
}

@Composable
private fun PageList(
    state: CategoryContentState,
    categoryEid: String,
    fetchCategory: (String) -> Unit,
    fetchPages: (Int, String) -> Unit,
    refreshPages: (String) -> Unit,
    onPageClick: (String) -> Unit,
) {
    // Refresh reloads the category as well as the pages. Load more gets its page index from the
    // list and forwards it with this category's id.
    PageList(
        pageContainerForAnalytics = state.category.getPageContainer(),
        pages = state.knowledgeBasePages,
        isLoading = state.isLoading,
        hasNextPage = state.hasMore,
        isRefreshing = state.isRefreshing,
        isEmpty = state.isEmpty,
        onRefresh = {
            fetchCategory(categoryEid)
            refreshPages(categoryEid)
        },
        onLoadMore = { fetchPages(it, categoryEid) },
        onPageClick = onPageClick,
        headerContent = {
            CategoryHeader(state.category, state.isAudienceEnabled)
            Spacer(modifier = Modifier.height(16.dp))

            if (!it) {
                // The all-articles header is added only when the list passes false to the header
                // content.
                PageListHeader()
            }
        },
    ) {
        // This empty state is the trailing content given to the list.
        EmptyCategoryContent()
    }
}

@Composable
internal fun EmptyCategoryContent() {
    EmptyKnowledgeBase(
        modifier = Modifier.fillMaxSize(),
        title = stringResource(R.string.KB_EMPTY_STATE_CATEGORY_CONTENT_TITLE),
        subtitle = stringResource(R.string.KB_EMPTY_STATE_SUBTITLE),
    )
}

/**
 * For example, a parentCategoryEID of null gives the category label, and any non-null value gives
 * the subcategory label.
 */
@Composable
private fun navigationViewSubtitle(parentCategoryEID: String?): String =
    if (parentCategoryEID == null) {
        stringResource(R.string.LABEL_CATEGORY)
    } else {
        stringResource(R.string.LABEL_SUB_CATEGORY)
    }

/**
 * A null receiver counts as a top-level category, so analytics report CATEGORY_PAGE before the
 * category loads.
 */
private fun KnowledgeBaseCategoryUIModel?.getPageContainer(): PageContainerForAnalytics =
    if (this?.parentCategoryEID == null) {
        PageContainerForAnalytics.CATEGORY_PAGE
    } else {
        PageContainerForAnalytics.SUBCATEGORY_PAGE
    }

@Preview(showBackground = true, device = Devices.PIXEL_4)
@Composable
fun DefaultPreview(
    @PreviewParameter(CategoryContentStateProvider::class) state: CategoryContentState,
) {
    // Renders each CategoryContentStateProvider state with a fixed category id and no-op
    // callbacks, so no fetch or navigation happens.
    VallelixTheme {
        CategoryContent(
            state,
            "23442424234",
            {},
            {},
            { _, _ -> },
            {},
            {},
            {},
        )
    }
}
