/*
 * Stores one nullable value in a StateFlow and exposes it read-only: the saver sets it and
 * collectors follow it.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the most recent feature announcement of the active network, as the network aggregate
 * last reported it (null when it had none).
 */
@Singleton
class FeatureAnnouncementRepository @Inject constructor() {
    private val mostRecentAnnouncementFlow = MutableStateFlow<FeatureAnnouncementResponse?>(null)

    val mostRecentAnnouncement: StateFlow<FeatureAnnouncementResponse?> = mostRecentAnnouncementFlow.asStateFlow()

    fun saveMostRecentAnnouncement(announcement: FeatureAnnouncementResponse?) {
        // Saving null clears the announcement. Saving a value equal to the current one emits
        // nothing, because StateFlow compares values with equals.
        mostRecentAnnouncementFlow.value = announcement
    }
}
