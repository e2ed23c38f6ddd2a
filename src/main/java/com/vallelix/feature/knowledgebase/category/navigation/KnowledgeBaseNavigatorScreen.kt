/*
 * Shows the knowledge base navigation inside a modal bottom sheet, with an outer NavHost that
 * switches between the category navigator and an article page, and an inner NavHost that switches
 * between the top-level category list and the selected category's subcategories. The outer screen
 * owns the categories view model, triggers category loading and passes the resulting list down.
 * The selected category is held by the caller: it arrives as selectedCategory and changes only
 * through the click and reset callbacks. isShowingArticle is set when an article opens and cleared
 * on back, and it colours the drag handle strip.
 */
package com.vallelix.feature.knowledgebase.category.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.currentStateAsState
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

import com.vallelix.extensions.composableHorizontalSlideIn
import com.vallelix.extensions.composableNoTransition
import com.vallelix.extensions.sendEventWithLevel
import com.vallelix.feature.knowledgebase.components.KnowledgeBaseNavigator
import com.vallelix.feature.knowledgebase.components.navigation.NavigatorHeader
import com.vallelix.feature.knowledgebase.route.customPageNavigationGraph
import com.vallelix.feature.knowledgebase.route.NavigationRoute
import com.vallelix.feature.ui.composable.TopAppBar
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.models.FontIconCode
import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.compose.NetworkColorsComposableUtils
import com.vallelix.util.compositionlocal.LocalAnalyticsWrapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.vallelix.feature.knowledgebase.components.common.LoadingViewState
import com.vallelix.feature.knowledgebase.route.CustomPageRoute
import nl.vallelix.vallelix.R

// region components

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KnowledgeBaseNavigatorScreen(
    subCategoryListState: LazyListState,
    selectedCategory: KnowledgeBaseCategoryUIModel?,
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    dismissNavigation: (Boolean) -> Unit,
    navigateHome: () -> Unit,
    onCategoryClick: (KnowledgeBaseCategoryUIModel, Boolean) -> Unit,
    onSubCategoryClick: (KnowledgeBaseCategoryUIModel) -> Unit,
    resetSelectedCategory: () -> Unit
) {
    val analyticsWrapper = LocalAnalyticsWrapper.current
    // Saved with rememberSaveable so the article flag, and with it the drag handle colour,
    // survives recreation of the composition.
    var isShowingArticle by rememberSaveable { mutableStateOf(false) }

    // Two close paths report differently: a swipe or outside tap ends up calling
    // dismissNavigation(false), while the header close button calls dismissNavigation(true).
    ModalBottomSheet(
        onDismissRequest = {
            coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                // Runs only after the hide animation job finishes, so the caller removes the sheet
                // after it has slid away rather than mid-animation.
                dismissNavigation(false)
            }
        },
        sheetState = sheetState,
        dragHandle = {
            CategoryDragHandle(isShowingArticle)
        }
    ) {
        val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
        // Created once at the sheet level and handed to the inner content, so the category list
        // and the loading state come from this single instance.
        val viewModel: KnowledgeBaseCategoriesViewModel = hiltViewModel<KnowledgeBaseCategoriesViewModel>()
        val uiState by viewModel.observeUiState()
        val isFetchingCategories = rememberSaveable { mutableStateOf(false) }

        // Keyed on the lifecycle state, so this reruns on every lifecycle change: the refresh
        // check happens only on RESUMED, while the fetch runs whenever the loading state is still
        // Loading.
        LaunchedEffect(lifecycleState) {
            if (lifecycleState == Lifecycle.State.RESUMED) {
                viewModel.checkRefreshRequired()
            }
            if (uiState.getLoadingState() == LoadingViewState.Loading) {
                viewModel.fetchCategories(null, 0)
            }
        }

        LaunchedEffect(isFetchingCategories.value) {
            if (isFetchingCategories.value && uiState.getLoadingState() == LoadingViewState.Loading) {
                viewModel.fetchCategories(null, 0)
            }
        }

        // This controller drives only the category/article switch; the inner navigator at the
        // content level has its own separate controller and back stack.
        val navController = rememberNavController()
        NavHost(
            navController = navController,
            startDestination = NavigationRoute.Category
        ) {
            composableNoTransition<NavigationRoute.Category> {
                KnowledgeBaseNavigatorContent(
                    subCategoryListState = subCategoryListState,
                    selectedCategory = selectedCategory,
                    viewModel = viewModel,
                    categories = uiState.knowledgeBaseCategories,
                    analytics = analyticsWrapper,
                    dismissNavigation = dismissNavigation,
                    navigateHome = navigateHome,
                    onCategoryClick = onCategoryClick,
                    onSubCategoryClick = onSubCategoryClick,
                    onArticleClick = { articleEID: String, showSubCategory: Boolean ->
                        isShowingArticle = true
                        navController.navigate(CustomPageRoute.CustomPage(articleEID))
                    },
                    resetSelectedCategory = resetSelectedCategory
                )
            }
            // Article destinations are registered by customPageNavigationGraph, with this
            // TopAppBar supplied as their header.
            customPageNavigationGraph {
                TopAppBar(
                    stringResource(R.string.LABEL_KNOWLEDGE_BASE),
                    2.dp,
                    {
                        // Popping returns the outer stack to the Category destination, and
                        // clearing the flag turns the drag handle transparent again.
                        navController.popBackStack()
                        isShowingArticle = false
                    }
                )
            }
        }
    }
}

@Composable
private fun KnowledgeBaseNavigatorContent(
    subCategoryListState: LazyListState,
    selectedCategory: KnowledgeBaseCategoryUIModel? = null,
    viewModel: KnowledgeBaseCategoriesViewModel,
    categories: List<KnowledgeBaseCategoryUIModel>,
    analytics: AnalyticsWrapper,
    dismissNavigation: (Boolean) -> Unit,
    navigateHome: () -> Unit,
    onCategoryClick: (KnowledgeBaseCategoryUIModel, Boolean) -> Unit,
    onSubCategoryClick: (KnowledgeBaseCategoryUIModel) -> Unit,
    onArticleClick: (String, Boolean) -> Unit,
    resetSelectedCategory: () -> Unit
) {
    val navController = rememberNavController()
    // Computed once with no keys, so only the selection at first composition decides the start:
    // opening with a selected category starts on SubCategory, and later selection changes do not
    // move the start route.
    val startRoute: NavigationRoute = remember {
        if (selectedCategory != null) NavigationRoute.SubCategory else NavigationRoute.Category
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(VallelixTheme.colorScheme.bgTertiaryAlt),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The level is read from the selection at the moment of the click, so closing from a
            // subcategory logs "Subcategory".
            NavigatorHeader {
                dismissNavigation(true)
                analytics.sendEventWithLevel(
                    "[KB] Close navigation",
                    getAnalyticsLevel(selectedCategory)
                )
            }

            Spacer(modifier = Modifier.height(0.dp))

            HomeNavigation {
                navigateHome()
                analytics.sendEventWithLevel(
                    "[KB] Click home",
                    getAnalyticsLevel(selectedCategory)
                )
            }

            Spacer(modifier = Modifier.height(VallelixTheme.spacing.spacingMd))

            HorizontalDivider()

            NavHost(
                navController = navController,
                startDestination = startRoute
            ) {
                composableNoTransition<NavigationRoute.Category> {
                    // Each tap first reports the category with false to the caller, so that
                    // selectedCategory can be set before the SubCategory destination composes; if
                    // it is still null there, that destination pops itself.
                    CategoriesListScreen(
                        viewModel,
                        categories,
                        { category: KnowledgeBaseCategoryUIModel ->
                            onCategoryClick(category, false)
                            navController.navigate(NavigationRoute.SubCategory)
                        }
                    )
                }

                // The subcategory list slides in horizontally, while the category list appears
                // with no transition.
                composableHorizontalSlideIn<NavigationRoute.SubCategory> {
                    if (selectedCategory != null) {
                        SubCategoriesScreen(
                            subCategoryListState,
                            selectedCategory,
                            { category: KnowledgeBaseCategoryUIModel ->
                                onCategoryClick(category, true)
                            },
                            { category: KnowledgeBaseCategoryUIModel ->
                                onSubCategoryClick(category)
                            },
                            { articleEID: String, showSubCategory: Boolean ->
                                onArticleClick(articleEID, showSubCategory)
                            },
                            {
                                // popBackStack returns false when it cannot pop, which happens
                                // when SubCategory was the start route and no Category entry lies
                                // beneath it.
                                val popped = navController.popBackStack()

                                // Nothing to go back to: reset the stack to the category list
                                if (!popped) {
                                    navController.navigate(
                                        route = NavigationRoute.Category
                                    ) {
                                        popUpTo(0)
                                    }
                                }

                                // The selection is cleared after the navigation change in both
                                // branches, so the caller's state and the back stack agree that no
                                // category is selected.
                                resetSelectedCategory()
                            }
                        )
                    } else {
                        // With no selected category there is nothing to show here, so the entry is
                        // popped while it is still the current destination instead of rendering an
                        // empty screen.
                        LaunchedEffect(Unit) {
                            // The route check keeps a late-running effect from popping the
                            // Category list if navigation has already left SubCategory.
                            if (navController.currentDestination?.hasRoute<NavigationRoute.SubCategory>() == true) {
                                navController.popBackStack()
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps the selection to an analytics level: null gives "Home", a category without
 * parentCategoryEID gives "Category", and one with a parent gives "Subcategory".
 */
private fun getAnalyticsLevel(selectedCategory: KnowledgeBaseCategoryUIModel?): String {
    return when {
        selectedCategory == null -> "Home"
        selectedCategory.parentCategoryEID == null -> "Category"
        else -> "Subcategory"
    }
}

@Composable
fun HomeNavigation(
    onClick: () -> Unit
) {
    // The Home row always has no subtitle and no dropdown, and its icon is taken from the fa_home
    // string resource.
    KnowledgeBaseNavigator(
        title = stringResource(id = R.string.LABEL_HOME),
        icon = FontIconCode(stringResource(id = R.string.fa_home)),
        subtitle = null,
        showDropdown = false,
        onClick = onClick
    )
}

@Composable
private fun CategoryDragHandle(isShowingArticle: Boolean) {
    // The box height equals the status bar inset, so the drag handle fills the status bar strip
    // above the sheet; it takes the toolbar colour while an article is shown and is transparent
    // otherwise.
    Box(
        modifier = Modifier
            .windowInsetsTopHeight(WindowInsets.statusBars)
            .fillMaxWidth()
            .background(
                if (isShowingArticle) {
                    NetworkColorsComposableUtils.getToolbarBgColor()
                } else {
                    Color.Transparent
                }
            )
    )
}
// endregion components
