/*
 * Drives the feature-announcements screen. The public methods post actions to the interactor, and
 * the reducer turns each result into a new state, starting from empty slides and no error.
 */
package com.vallelix.feature.featureannouncements

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FeatureAnnouncementsViewModel @Inject constructor(
    interactor: FeatureAnnouncementsInteractor,
) : CoViewModel<FeatureAnnouncementsAction, FeatureAnnouncementsResult, FeatureAnnouncementsState>(interactor) {

    override fun getDefaultState(): FeatureAnnouncementsState = FeatureAnnouncementsState(
        slides = emptyList(),
        error = OneShot.empty(),
    )

    /**
     * A successful load replaces the slides and clears any pending error. A failure leaves the
     * shown slides in place and only sets a one-shot error.
     */
    override fun stateReducer(): (FeatureAnnouncementsState, FeatureAnnouncementsResult) -> FeatureAnnouncementsState =
        { prevState, result ->
            when (result) {
                is FeatureAnnouncementsResult.SlidesLoaded -> prevState.copy(
                    slides = result.slides,
                    error = OneShot.empty(),
                )

                is FeatureAnnouncementsResult.LoadingFailed -> prevState.copy(error = OneShot(result.throwable))
            }
        }

    /**
     * Shows the announcement [featureEid] of [networkEid], or the network's most recent one when
     * [featureEid] is null. Which announcement shows does not depend on [isNewAnnouncement] (the
     * app opened an unread announcement by itself); the caller marks such an announcement read
     * with [markAsRead].
     */
    fun subscribe(networkEid: String, featureEid: String?, isNewAnnouncement: Boolean) {
        // Each call starts a fresh lookup. Calling again while one runs replaces it, because the
        // interactor keeps only the latest Subscribe.
        postAction(FeatureAnnouncementsAction.Subscribe(networkEid, featureEid))
    }

    fun markAsRead(networkEid: String) {
        // Runs alongside any running load, and its failure changes no state.
        postAction(FeatureAnnouncementsAction.MarkAsRead(networkEid))
    }
}
