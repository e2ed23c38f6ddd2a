package com.vallelix.feature.featureannouncements

import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The slides of the announcement on screen (empty until loaded), and a loading error to show once.
 */
data class FeatureAnnouncementsState(
    val slides: List<FeatureAnnouncementResponse.Slide>,
    val error: OneShot<Throwable>,
) : UiStateWithId by UiStateWithIdDelegate()
