/*
 * Inputs the feature-announcements interactor reacts to: Subscribe loads the slides of an
 * announcement, and MarkAsRead reports the network's announcements as seen.
 */
package com.vallelix.feature.featureannouncements

sealed class FeatureAnnouncementsAction {

    /**
     * Loads the slides of the announcement [featureEid] of the network, or of its most recent one
     * when [featureEid] is null.
     */
    data class Subscribe(
        val networkEid: String,
        val featureEid: String?,
    ) : FeatureAnnouncementsAction()

    /** Tells the server the user has seen the network's feature announcements. */
    data class MarkAsRead(val networkEid: String) : FeatureAnnouncementsAction()
}
