/*
 * Hosts the knowledge base screens as Compose content inside a fragment, with its own Compose
 * navigation graph running inside a fragment that itself sits in the activity's fragment
 * navigation. onCreateView builds the Compose tree with a top bar, a NavHost of home, custom page,
 * category content and search graphs, and a categories navigator bottom sheet. The sheet's
 * visibility flag, sheet state and the shared view model's selected parent category are kept
 * together so that opening, dismissing and navigating stay in step. Back presses come either from
 * the top bar or from the activity through a bridge view model, and both go to navigateBack, which
 * pops the Compose stack or finishes the activity.
 */
package com.vallelix.feature.knowledgebase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.fragment.findNavController
import com.vallelix.feature.knowledgebase.category.navigation.KnowledgeBaseNavigatorScreen
import com.vallelix.feature.knowledgebase.common.KnowledgebaseSharedViewModel
import com.vallelix.feature.knowledgebase.route.CategoryHomeContentRoute
import com.vallelix.feature.knowledgebase.route.CustomPageRoute
import com.vallelix.feature.knowledgebase.route.HomeRoute
import com.vallelix.feature.knowledgebase.route.SearchRoute
import com.vallelix.feature.knowledgebase.route.categoryContentGraph
import com.vallelix.feature.knowledgebase.route.customPageNavigationGraph
import com.vallelix.feature.knowledgebase.route.homeGraph
import com.vallelix.feature.knowledgebase.route.searchGraph
import com.vallelix.feature.ui.composable.TopAppBar
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.compositionlocal.LocalAnalyticsWrapper
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.R

@OptIn(ExperimentalMaterial3Api::class)
@AndroidEntryPoint(Fragment::class)
class KnowledgeBaseFragment : Hilt_KnowledgeBaseFragment() {

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var featureToggleRepository: FeatureToggleRepositoryCo

    /**
     * Assigned during composition of the root content, so TopBar and the navigate functions must
     * not run before onCreateView's content has composed, or the lateinit access throws.
     */
    lateinit var navController: NavHostController

    /**
     * Stays null unless the host activity implements BridgeViewModel; every use is a safe call, so
     * without it the back press override and observer are not set up.
     */
    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null

    /**
     * A plain field rather than Compose state, so changing it after the first composition does not
     * by itself recompose the top bar.
     */
    private var isKnowledgebaseSearchEnabled: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
        isKnowledgebaseSearchEnabled =
            featureToggleRepository.getCombinedTogglesBlocking().knowledgeBaseSearchEnabled
        // Relies on fragmentBridgeViewModel, which initViewModel sets in onCreateView; that runs
        // before onViewCreated.
        addBackPressListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initViewModel()
        return composeViewContainer {
            // rememberNavController returns the same controller across recompositions, so
            // repeating this assignment keeps the field pointing at one instance.
            navController = rememberNavController()
            VallelixTheme(darkTheme = false) {
                Scaffold(
                    modifier = Modifier.consumeWindowInsets(WindowInsets.systemBars),
                    topBar = {
                        TopBar()
                    }
                ) { innerPadding ->
                    Box(
                        modifier = Modifier
                            .padding(innerPadding)
                            .fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Obtained outside the NavHost, so it is not tied to any one destination's
                        // back stack entry and keeps the selected parent category while
                        // destinations change.
                        val sharedViewModel =
                            hiltViewModel<KnowledgebaseSharedViewModel>()
                        val uiState = sharedViewModel.observeUiState()
                        val sheetState = rememberModalBottomSheetState(
                            skipPartiallyExpanded = true
                        )
                        val coroutineScope = rememberCoroutineScope()
                        // Decides whether the navigator sheet is in the composition at all; it is
                        // cleared only after the hide animation ends so the sheet can animate out
                        // first.
                        val categoriesNavigatorBottomSheet = remember { mutableStateOf(false) }

                        // invokeOnCompletion also runs if the hide coroutine is cancelled, so the
                        // flag is still cleared; the trailing Unit gives the lambda a () -> Unit
                        // type instead of returning the handle.
                        val dismissCategoriesNavBottomSheet = {
                            coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                                categoriesNavigatorBottomSheet.value = false
                            }
                            Unit
                        }
                        val openCategoriesNavBottomSheet = {
                            coroutineScope.launch {
                                // The flag is set before expand so the sheet is composed and can
                                // be expanded; in the other order there would be no sheet to
                                // animate.
                                categoriesNavigatorBottomSheet.value = true
                                sheetState.expand()
                            }
                            Unit
                        }
                        // Pops down to Home and keeps it; if Home is not on the back stack,
                        // popBackStack returns false and nothing changes.
                        val navigateToHome: () -> Unit = {
                            navController.popBackStack(
                                route = HomeRoute.Home,
                                inclusive = false,
                                saveState = false
                            )
                        }
                        // Always records the selected parent; only calls from the navigator
                        // (second argument true) also close the sheet and open that category's
                        // content.
                        val navigateToCategory: (KnowledgeBaseCategoryUIModel, Boolean) -> Unit =
                            { selectedCategory, isComeFromCategoriesNavigator ->
                                sharedViewModel.selectParentCategory(selectedCategory)
                                if (isComeFromCategoriesNavigator) {
                                    dismissCategoriesNavBottomSheet()
                                    navigateToCategoryContent(selectedCategory.eid)
                                }
                            }
                        NavHost(
                            navController = navController,
                            startDestination = HomeRoute.Home
                        ) {
                            // Home and category content get the sheet opener, and every graph that
                            // shows articles sends clicks to navigateToArticle.
                            homeGraph(
                                showNavigator = openCategoriesNavBottomSheet,
                                onArticleClick = ::navigateToArticle,
                                analyticsWrapper = analyticsWrapper,
                            )
                            customPageNavigationGraph()
                            categoryContentGraph(
                                showNavigator = openCategoriesNavBottomSheet,
                                onArticleClick = ::navigateToArticle,
                            )
                            searchGraph(
                                onArticleClick = ::navigateToArticle
                            )
                        }
                        // The sheet reads the list state and selected parent from the shared view
                        // model's UI state, so reopening it shows the last selection unless one of
                        // the callbacks below has reset it.
                        if (categoriesNavigatorBottomSheet.value) {
                            KnowledgeBaseNavigatorScreen(
                                subCategoryListState = uiState.value.lazyListState,
                                selectedCategory = uiState.value.selectedParentCategory,
                                sheetState = sheetState,
                                coroutineScope = coroutineScope,
                                dismissNavigation = { isComeBackFromParentCategory ->
                                    dismissCategoriesNavBottomSheet()
                                    if (isComeBackFromParentCategory) {
                                        // Returning from a parent category clears the selection so
                                        // the sheet shows the top level again next time.
                                        sharedViewModel.selectParentCategory(null)
                                    }
                                },
                                navigateHome = {
                                    dismissCategoriesNavBottomSheet()
                                    sharedViewModel.selectParentCategory(null)
                                    navigateToHome()
                                },
                                onCategoryClick = navigateToCategory,
                                onSubCategoryClick = { selectedCategory ->
                                    dismissCategoriesNavBottomSheet()
                                    navigateToCategoryContent(selectedCategory.eid)
                                },
                                resetSelectedCategory = {
                                    sharedViewModel.selectParentCategory(null)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    @Suppress("MagicNumber")
    internal fun TopBar() {
        // Collected as state so the top bar recomposes whenever the destination changes.
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        val currentDestination = navBackStackEntry?.destination?.route

        TopAppBar(
            title = stringResource(id = R.string.LABEL_KNOWLEDGE_BASE),
            onNavigationIconClick = ::navigateBack,
            actions = {
                if (
                    isKnowledgebaseSearchEnabled &&
                    currentDestination == HomeRoute.Home::class.qualifiedName
                ) {
                    // Shown only when the toggle is on and the current route equals
                    // HomeRoute.Home's qualified name; on category content or an article the icon
                    // is hidden.
                    IconButton(
                        onClick = ::navigateToSearch,
                        content = {
                            Icon(
                                imageVector = Icons.Default.Search,
                                contentDescription = null
                            )
                        }
                    )
                }
            }
        )
    }

    private fun navigateToSearch() {
        navController.navigate(route = SearchRoute.Search) {
            // Tapping search again while search is already on top does not stack a second copy.
            launchSingleTop = true
        }
    }

    internal fun navigateToCategoryContent(categoryEId: String) {
        navController.navigate(route = CategoryHomeContentRoute.CategoryContent(categoryEId)) {
            // A repeated tap while this destination is already on top does not push a second copy
            // of it.
            launchSingleTop = true
        }
    }

    internal fun navigateToArticle(articleEid: String) {
        // No single-top option, so each article opens a new entry and back returns through them in
        // order.
        navController.navigate(route = CustomPageRoute.CustomPage(articleEid))
    }

    private fun navigateBack() {
        // With no earlier entry to return to, back on the start destination closes the whole
        // activity.
        if (navController.previousBackStackEntry == null || !navController.popBackStack()) {
            // Also reached when an earlier entry exists but popBackStack reports that nothing was
            // popped.
            requireActivity().finish()
        }
    }

    private fun initViewModel() {
        // Called from onCreateView, where the fragment is attached, so requireActivity does not
        // throw here.
        val activity = requireActivity()
        if (activity is BridgeViewModel) {
            // Scoped to the activity, so it is shared with the activity and outlives this
            // fragment's view.
            fragmentBridgeViewModel = ViewModelProvider(activity)[FragmentBridgeViewModel::class.java]
        }
    }

    private fun addBackPressListener() {
        // The fragment-level nav controller of the host, not the Compose navController field,
        // which this local shadows.
        val navController = findNavController()
        // If the host has no current destination, neither the override nor the observer is
        // registered.
        val currentDestinationId = navController.currentDestination?.id ?: return

        // Asks the activity to route back presses for this destination here instead of handling
        // them itself.
        fragmentBridgeViewModel?.overrideBackPress(currentDestinationId, override = true)

        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed; only
        // events carrying a back press lead to navigateBack.
        fragmentBridgeViewModel?.observeActivityCalls(viewLifecycleOwner) { event ->
            if (event.onBackPressed.get(event) != null) {
                navigateBack()
            }
        }
    }

    override fun onDetach() {
        val navController = findNavController()
        val currentDestinationId = navController.currentDestination?.id
        if (currentDestinationId != null) {
            // Hands back press handling for the host's current destination back to the activity
            // before detaching.
            fragmentBridgeViewModel?.overrideBackPress(currentDestinationId, override = false)
        }
        super.onDetach()
    }

    private fun composeViewContainer(
        content: @Composable () -> Unit
    ): ComposeView {

        val context = requireContext()

        return ComposeView(context).apply {
            setContent {
                // Provides the injected analyticsWrapper so any composable in content can read
                // LocalAnalyticsWrapper without it being passed down.
                CompositionLocalProvider(
                    LocalAnalyticsWrapper provides analyticsWrapper
                ) {
                    content()
                }
            }
        }
    }

}
