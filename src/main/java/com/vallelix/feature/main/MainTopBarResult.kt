/*
 * Declares a sealed result hierarchy: ShowTopBar pairs a MainRoute with a search flag, and three
 * other variants carry a loaded user, compose options or a feature announcement.
 */
package com.vallelix.feature.main

import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.usecase.ComposeOption
import com.vallelix.usecase.FeatureAnnouncementAvailability
import com.vallelix.util.FeatureToggle
import com.vallelix.viewmodel.rx.Result

sealed class MainTopBarResult : Result {
    data class ShowTopBar(
        val route: MainRoute,
        val isShowSearch: Boolean
    ) : MainTopBarResult()

    data class UserProfileLoaded(val user: UserModel) : MainTopBarResult()

    data class ComposeOptionsLoaded(val composeOptions: List<ComposeOption>) : MainTopBarResult()

    /**
     * Keeps visibility as its own flag next to the feature toggle.
     */
    data class FeatureAnnouncementLoaded(
        val featureToggle: FeatureToggle<FeatureAnnouncementAvailability>,
        val isVisible: Boolean
    ) : MainTopBarResult()
}
