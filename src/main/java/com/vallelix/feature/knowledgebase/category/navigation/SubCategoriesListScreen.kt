/*
 * Renders the knowledge base screen for one parent category. The screen shows the parent as an
 * expandable item, an optional subcategories heading, and a paged list of its subcategories.
 * SubCategoriesScreen connects a Hilt view model to the UI: it observes the state, fetches the
 * first page once, subscribes to category data each time the lifecycle reaches RESUMED, loads more
 * as the list nears its end, and loads pages for the expanded category. At most one category is
 * expanded at a time, since the state holds a single nullable expandedCategory. Its eid is passed
 * down so each CategoryItem knows whether it is open.
 */
package com.vallelix.feature.knowledgebase.category.navigation

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import com.vallelix.extensions.sendEventWithLevel
import com.vallelix.extensions.shouldLoadMore
import com.vallelix.feature.knowledgebase.components.common.LoadingViewState
import com.vallelix.feature.knowledgebase.components.loading.CategoryListLoading
import com.vallelix.feature.knowledgebase.components.navigation.CategoryItem
import com.vallelix.feature.knowledgebase.usecase.FetchKnowledgeBasePagesUseCase
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.compositionlocal.LocalAnalyticsWrapper
import nl.vallelix.vallelix.R

/**
 * Stateful entry point that owns the view model and runs every side effect. The private
 * composables below only render what it passes in and report clicks back.
 */
@Composable
fun SubCategoriesScreen(
    lazyListState: LazyListState,
    parentCategory: KnowledgeBaseCategoryUIModel,
    onCategoryClick: (KnowledgeBaseCategoryUIModel) -> Unit,
    onSubCategoryClick: (KnowledgeBaseCategoryUIModel) -> Unit,
    onArticleClick: (String, Boolean) -> Unit,
    onBackClick: () -> Unit
) {
    val wrapper = LocalAnalyticsWrapper.current
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()

    val viewModel: KnowledgeBaseCategoriesViewModel = hiltViewModel()

    val state by viewModel.observeUiState()

    val isLoading = state.isLoading
    val knowledgeBaseCategories = state.knowledgeBaseCategories

    // Keyed on isLoading and the category list, so the loading view state is recomputed only when
    // one of those changes, not on every state emission.
    val loadingState by remember(isLoading, knowledgeBaseCategories) {
        mutableStateOf(state.getLoadingState())
    }

    // derivedStateOf re-reads the observed state but emits only when the expanded eid itself
    // changes. The effect keyed on it below therefore restarts only on a real expand, switch or
    // collapse.
    val currentExpandedCategoryEid by remember { derivedStateOf { state.expandedCategory?.eid } }

    // Saveable so the initial offset-0 fetch is not repeated after a configuration change or state
    // restoration.
    var fetchRootCategoriesEffectId by rememberSaveable { mutableStateOf(false) }
    // A category without subcategories is shown expanded right away
    var shouldAutoExpandParentCategory by rememberSaveable {
        mutableStateOf(parentCategory.numSubCategories == 0)
    }

    // Recreated when isLoading or hasMore change. The inner derivedStateOf also reads
    // lazyListState, so the flag can flip while the user scrolls and passes the current flags to
    // shouldLoadMore.
    val loadMore by remember(isLoading, state.hasMore) {
        derivedStateOf {
            lazyListState.shouldLoadMore(isLoading = state.isLoading, hasMore = state.hasMore)
        }
    }

    LaunchedEffect(Unit) {
        if (shouldAutoExpandParentCategory) {
            // Cleared before expanding, and saved, so a recreated screen does not re-expand a
            // parent the user has since collapsed.
            shouldAutoExpandParentCategory = false
            viewModel.setExpandedCategory(parentCategory)
        }
    }

    // Restarts on every flip of loadMore but fetches only on the change to true. The offset is the
    // number of categories already loaded, so with 20 loaded the next request starts at 20.
    LaunchedEffect(loadMore) {
        if (loadMore) {
            viewModel.fetchCategories(parentCategory.eid, state.knowledgeBaseCategories.size)
            wrapper.sendEventWithLevel("[KB] Navigation pagination", "Subcategory")
        }
    }

    // Runs each time the lifecycle returns to RESUMED, including a return from another screen, so
    // the subscription is set up again after the screen was paused.
    LaunchedEffect(lifecycleState) {
        if (lifecycleState == Lifecycle.State.RESUMED) {
            viewModel.subscribeToCategoriesData(parentCategory.eid)
        }
    }

    LaunchedEffect(fetchRootCategoriesEffectId) {
        if (!fetchRootCategoriesEffectId) {
            // Setting the flag to true restarts this effect with true, which does nothing, so the
            // first page is requested once.
            viewModel.fetchCategories(parentCategory.eid, 0)
            fetchRootCategoriesEffectId = true
        }
    }

    LaunchedEffect(currentExpandedCategoryEid) {
        // A collapse (null) skips both calls. On expand it subscribes to and fetches the first 50
        // pages of that category, sorted by title ascending, starting at offset 0.
        if (currentExpandedCategoryEid != null) {
            viewModel.subscribeToData(currentExpandedCategoryEid!!)
            viewModel.fetchPages(
                currentExpandedCategoryEid!!,
                0,
                50,
                FetchKnowledgeBasePagesUseCase.TITLE_ASC_SORT_ORDER
            )
        }
    }

    // Toggles expansion. Tapping the expanded category collapses it, and tapping another one
    // replaces it. For example, with A open, tapping A sets null and tapping B sets B. The eid is
    // read through the derived state when the lambda runs, so the remembered lambda sees the
    // current value.
    val onCategoryExpandedCollapsed = remember(viewModel) {
        { category: KnowledgeBaseCategoryUIModel ->
            val newExpandedCategory = if (category.eid == currentExpandedCategoryEid) {
                null
            } else {
                category
            }
            viewModel.setExpandedCategory(newExpandedCategory)
        }
    }

    // Routes the system back press to the same callback as the in-list back row.
    HandleBackClick(onBackClick)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(VallelixTheme.colorScheme.bgTertiaryAlt),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Loading shows the skeleton list, and Content shows the full list.
        when (loadingState) {
            LoadingViewState.Loading -> {
                CategoryListLoading()
            }

            LoadingViewState.Content -> {
                SubCategoriesContent(
                    lazyListState = lazyListState,
                    parentCategory = parentCategory,
                    currentExpandedCategoryEid = currentExpandedCategoryEid,
                    state = state,
                    onCategoryClick = onCategoryClick,
                    onSubCategoryClick = onSubCategoryClick,
                    onArticleClick = onArticleClick,
                    onBackClick = onBackClick,
                    wrapper = wrapper,
                    onCategoryExpandedCollapsed = onCategoryExpandedCollapsed
                )
            }
        }
    }
}

@Composable
private fun BackToParentCategories(
    onBackClick: () -> Unit
) {
    // Clickable across the full padded width, so a tap anywhere on the row goes back, not only on
    // the arrow or the text.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = VallelixTheme.spacing.spacingXl)
            .clickable(onClick = onBackClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
            contentDescription = "Back"
        )
        Text(
            stringResource(R.string.KB_BACK_TO_ALL_CATEGORIES),
            color = VallelixTheme.colorScheme.textPrimary,
            style = VallelixTheme.typography.textSmMedium
        )
    }
}

@Composable
private fun SubCategoriesContent(
    lazyListState: LazyListState,
    parentCategory: KnowledgeBaseCategoryUIModel,
    currentExpandedCategoryEid: String?,
    state: KnowledgeBaseCategoriesState,
    onCategoryClick: (KnowledgeBaseCategoryUIModel) -> Unit,
    onSubCategoryClick: (KnowledgeBaseCategoryUIModel) -> Unit,
    onArticleClick: (String, Boolean) -> Unit,
    onBackClick: () -> Unit,
    wrapper: AnalyticsWrapper,
    onCategoryExpandedCollapsed: (KnowledgeBaseCategoryUIModel) -> Unit
) {
    // The caller's lazyListState drives both scrolling and the load-more check in
    // SubCategoriesScreen, so that check reacts to this list's scroll position.
    LazyColumn(
        state = lazyListState,
        contentPadding = PaddingValues(vertical = VallelixTheme.spacing.spacingNone),
        verticalArrangement = Arrangement.spacedBy(VallelixTheme.spacing.spacingMd)
    ) {
        // The spacer, back row and parent category share one item, so they scroll together as the
        // first entry above the subcategories.
        item {
            Spacer(modifier = Modifier.height(VallelixTheme.spacing.spacingXl))
            BackToParentCategories {
                onBackClick()
                // The analytics event is sent after the navigation callback.
                wrapper.sendEventWithLevel("[KB] Click back", "Subcategory")
            }
            // Articles opened from the parent pass true to onArticleClick, and articles from a
            // subcategory pass false, so the caller can tell the two sources apart.
            ParentCategory(
                parentCategory,
                currentExpandedCategoryEid,
                state,
                onCategoryClick,
                onCategoryExpandedCollapsed,
            ) { eid ->
                onArticleClick(eid, true)
            }
        }
        // Uses the parent's reported subcategory count, not the loaded list, so the heading can
        // appear before any subcategory has loaded.
        if (parentCategory.numSubCategories > 0) {
            item {
                SubcategoryHeading()
            }
        }
        // Keyed by eid so rows keep their identity when later pages are appended. LazyColumn
        // requires unique keys, so a repeated eid in the list would throw.
        items(
            count = state.knowledgeBaseCategories.size,
            key = { index -> state.knowledgeBaseCategories[index].eid },
            contentType = { null }
        ) { index ->
            val category = state.knowledgeBaseCategories[index]
            // Every row receives the same shared page list and loading flag, but only the row
            // whose eid matches the expanded one is told it is expanded.
            CategoryItem(
                category,
                state.knowledgeBasePages,
                true,
                category.eid == currentExpandedCategoryEid,
                state.isLoadingPages,
                { onSubCategoryClick(it) },
                onCategoryExpandedCollapsed
            ) { eid ->
                onArticleClick(eid, false)
            }
        }
    }
}

@Composable
private fun SubcategoryHeading() {
    Text(
        text = stringResource(R.string.LABEL_SUBCATEGORIES),
        modifier = Modifier
            .padding(top = VallelixTheme.spacing.spacingXl)
            .padding(horizontal = VallelixTheme.spacing.spacingXl),
        color = VallelixTheme.colorScheme.textTertiary,
        style = VallelixTheme.typography.textXsRegular
    )
}

/**
 * Same CategoryItem as a subcategory row, except a tap on the parent goes to onCategoryClick
 * rather than onSubCategoryClick.
 */
@Composable
private fun ParentCategory(
    model: KnowledgeBaseCategoryUIModel,
    currentExpandedCategoryEid: String?,
    state: KnowledgeBaseCategoriesState,
    onCategoryClicked: (KnowledgeBaseCategoryUIModel) -> Unit,
    onCategoryExpandedCollapsed: (KnowledgeBaseCategoryUIModel) -> Unit,
    onItemClicked: (String) -> Unit
) {
    CategoryItem(
        model,
        state.knowledgeBasePages,
        true,
        model.eid == currentExpandedCategoryEid,
        state.isLoadingPages,
        onCategoryClicked,
        onCategoryExpandedCollapsed,
        onItemClicked
    )
}

@Composable
private fun HandleBackClick(
    onBackClick: () -> Unit
) {
    BackHandler(onBack = onBackClick)
}

@Preview(showBackground = true, backgroundColor = 0x00000000)
@Preview(showBackground = true, backgroundColor = 0x00000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun SubCategoryPreview(
    @PreviewParameter(KnowledgeBaseCategoriesStateProvider::class) state: KnowledgeBaseCategoriesState
) {
    // Uses the first category of the provided state as the parent, so the provider must supply a
    // non-empty list or first() throws.
    SubCategoriesScreen(
        rememberLazyListState(),
        state.knowledgeBaseCategories.first(),
        {},
        {},
        { _, _ -> },
        { }
    )
}
