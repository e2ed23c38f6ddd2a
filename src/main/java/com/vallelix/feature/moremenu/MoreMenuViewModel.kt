/*
 * Drives the more-menu screen by turning user calls into actions and folding results into
 * MoreMenuState. Each public method only posts a MoreMenuAction and never touches state directly.
 * The reducer starts from the blank default state and updates one part of it per result type.
 * Event fields get fresh OneShot wrappers, while data fields are copied over.
 */
package com.vallelix.feature.moremenu

import com.vallelix.dagger.ComputationScheduler
import com.vallelix.dagger.UiScheduler
import com.vallelix.ui.models.mappers.MoreMenuUiMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Scheduler
import javax.inject.Inject

@HiltViewModel
class MoreMenuViewModel @Inject constructor(
    interactor: MoreMenuInteractor,
    private val moreMenuUiMappers: MoreMenuUiMappers,
    private val stringProvider: StringProvider,
    @UiScheduler
    val uiScheduler: Scheduler,
    @ComputationScheduler
    val computationScheduler: Scheduler
) : CoViewModel<MoreMenuAction, MoreMenuResult, MoreMenuState>(interactor) {

    /**
     * The profile stays blank and the optional items stay hidden until a UserProfileLoaded result
     * arrives; openExternalUrl takes its default.
     */
    override fun getDefaultState(): MoreMenuState =
        MoreMenuState(
            userProfile = UserProfileUiModel("", null, "", "", null, "", ""),
            isOrganizationItemVisible = false,
            isFilesItemVisible = false,
            isEventsItemVisible = false,
            menuItems = emptyMap(),
            error = OneShot.empty(),
            navigateTo = OneShot.empty(),
            askForStoragePermission = OneShot.empty(),
            badgeCountMap = emptyMap(),
            showBadges = false
        )

    /**
     * The returned function takes the previous state and a result and defers to reduceState, which
     * keeps all reducing logic in one private method.
     */
    override fun stateReducer(): (MoreMenuState, MoreMenuResult) -> MoreMenuState = { prevState, result ->
        reduceState(prevState, result)
    }

    private fun reduceState(currentState: MoreMenuState, result: MoreMenuResult): MoreMenuState =
        when (result) {
            is MoreMenuResult.UserProfileLoaded -> currentState.copy(
                userProfile = toProfileUiModel(result.userModel, result.network),
                isOrganizationItemVisible = result.canSeeOrganization,
                isFilesItemVisible = result.canSeeFiles,
                isEventsItemVisible = result.canSeeEvents
            )
            is MoreMenuResult.MenuLoaded -> currentState.copy(
                menuItems = moreMenuUiMappers.mapToUiModel(result.menuItems),
                showBadges = result.showBadges
            )
            is MoreMenuResult.BadgeUpdated ->
                if (currentState.showBadges) {
                    // Map plus keeps earlier keys and lets the new counts win, so {A=2} + {A=5,
                    // B=1} gives {A=5, B=1}.
                    currentState.copy(badgeCountMap = currentState.badgeCountMap + result.badgeCounts)
                } else {
                    // With badges off the counts are dropped, not stored, so counts that arrive
                    // before a MenuLoaded with showBadges true are lost.
                    currentState
                }
            is MoreMenuResult.Navigation -> currentState.copy(navigateTo = OneShot(result.navigateTo))
            is MoreMenuResult.Error -> currentState.copy(error = OneShot(result.error))
            // PermissionNeeded is matched by equality rather than by type, and each match wraps a
            // new Unit in a OneShot.
            MoreMenuResult.PermissionNeeded -> currentState.copy(askForStoragePermission = OneShot(Unit))
            is MoreMenuResult.OpenExternalUrl -> currentState.copy(openExternalUrl = OneShot(result.url))
        }

    /**
     * networkEid is passed through unchanged; subscribe and refreshMenu differ only in the action
     * they post.
     */
    fun subscribe(networkEid: String) {
        postAction(MoreMenuAction.Subscribe(networkEid))
    }

    fun refreshMenu(networkEid: String) {
        postAction(MoreMenuAction.RefreshMenu(networkEid))
    }

    fun openProfile() {
        postAction(MoreMenuAction.OpenProfileScreen)
    }

    fun previewFile(networkEid: String, fileEid: String) {
        postAction(MoreMenuAction.PreviewFile(networkEid, fileEid))
    }

    fun openDynamicApp(appEid: String) {
        postAction(MoreMenuAction.OpenDynamicApp(appEid))
    }
}
