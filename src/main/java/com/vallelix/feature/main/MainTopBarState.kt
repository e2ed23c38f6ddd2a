/*
 * Holds the main top bar's display state; each field starts empty or hidden by default and is
 * replaced by copies from the reducer in MainTopBarViewModel.
 */
package com.vallelix.feature.main

import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.state.UiState
import com.vallelix.usecase.ComposeOption
import com.vallelix.usecase.FeatureAnnouncementAvailability
import com.vallelix.util.FeatureToggle

data class MainTopBarState(
    val title: String,
    val isShowSearch: Boolean,
    val isShowComposeButton: Boolean,
    val user: UserUiModel?,
    val featureAnnouncement: FeatureAnnouncement?,
    val composeOptions: List<ComposeOption>,
) : UiState {

    /**
     * The toggle may be null independently of isVisible.
     */
    data class FeatureAnnouncement(
        val featureToggle: FeatureToggle<out FeatureAnnouncementAvailability>?,
        val isVisible: Boolean,
    )
}
