/*
 * Outcomes of the feature-announcements interactor, which the view model's reducer folds into
 * state: the loaded slides, or the error that stopped loading.
 */
package com.vallelix.feature.featureannouncements

import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse

sealed class FeatureAnnouncementsResult {

    /** The slides to show; empty when the announcement was not found or has none. */
    data class SlidesLoaded(val slides: List<FeatureAnnouncementResponse.Slide>) : FeatureAnnouncementsResult()

    data class LoadingFailed(val throwable: Throwable) : FeatureAnnouncementsResult()
}
