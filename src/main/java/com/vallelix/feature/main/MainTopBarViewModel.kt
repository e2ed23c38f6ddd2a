/*
 * Builds the main top bar's state from results. init posts a single Init action for the first
 * route it receives. stateReducer then folds each result into a copy of the previous state,
 * changing only that result's fields. Because the four result kinds touch disjoint fields, the
 * latest result of each kind decides its fields whatever order they arrive in.
 */
package com.vallelix.feature.main

import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.usecase.ComposeOption
import com.vallelix.usecase.StringProvider
import com.vallelix.viewmodel.coroutines.CoViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import nl.vallelix.vallelix.R

@HiltViewModel
class MainTopBarViewModel @Inject constructor(
    interactor: MainTopBarInteractor,
    private val commonMappers: CommonMappers,
    private val stringProvider: StringProvider,
) : CoViewModel<MainTopBarAction, MainTopBarResult, MainTopBarState>(interactor) {

    /**
     * Cleared after the first init, so later calls with any route, even a different one, return
     * before posting anything.
     */
    private var isFirstLoad = true

    /**
     * Starting state until results arrive: no title, user or announcement, and both search and
     * compose button hidden.
     */
    override fun getDefaultState(): MainTopBarState = MainTopBarState(
        title = "",
        isShowSearch = false,
        isShowComposeButton = false,
        user = null,
        featureAnnouncement = null,
        composeOptions = emptyList()
    )

    override fun stateReducer(): (MainTopBarState, MainTopBarResult) -> MainTopBarState = { prevState, result ->
        when (val topBarResult = result) {
            is MainTopBarResult.ShowTopBar -> {
                prevState.copy(
                    title = getMainTopBarTitle(topBarResult),
                    isShowSearch = topBarResult.isShowSearch,
                )
            }

            is MainTopBarResult.UserProfileLoaded -> {
                prevState.copy(
                    user = commonMappers.mapToUserUiModel(topBarResult.user)
                )
            }

            is MainTopBarResult.FeatureAnnouncementLoaded -> {
                prevState.copy(
                    featureAnnouncement = MainTopBarState.FeatureAnnouncement(
                        featureToggle = topBarResult.featureToggle,
                        isVisible = topBarResult.isVisible,
                    )
                )
            }

            is MainTopBarResult.ComposeOptionsLoaded -> {
                // The button follows the list. An empty list hides it again, and any option shows
                // it.
                prevState.copy(
                    composeOptions = topBarResult.composeOptions,
                    isShowComposeButton = topBarResult.composeOptions.isNotEmpty(),
                )
            }
        }
    }

    fun init(route: MainRoute) {
        if (!isFirstLoad) {
            return
        }
        postAction(MainTopBarAction.Init(route))
        isFirstLoad = false
    }

    /**
     * News is matched by type and the other routes by equality. Any route not listed here yields
     * an empty title, not a missing-string error.
     */
    private fun getMainTopBarTitle(bar: MainTopBarResult.ShowTopBar): String {
        return when (bar.route) {
            is MainRoute.News -> stringProvider.getStringById(R.string.NEWS)
            MainRoute.Notifications -> stringProvider.getStringById(R.string.NOTIFICATIONS)
            MainRoute.Chat -> stringProvider.getStringById(R.string.CHAT)
            MainRoute.Feed -> stringProvider.getStringById(R.string.FEED)
            else -> ""
        }
    }
}
