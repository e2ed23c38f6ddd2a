/*
 * Combines the feature toggles with the most recent announcement into one FeatureToggle stream.
 * The stream updates whenever either source emits.
 */
package com.vallelix.usecase

import com.vallelix.storage.repository.FeatureAnnouncementRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.util.FeatureToggle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import javax.inject.Inject

/**
 * Follows whether a feature announcement can be shown: Disabled while the network's feature
 * announcement toggle is off, otherwise AVAILABLE when the network aggregate last brought an
 * announcement with slides, else NOT_AVAILABLE.
 */
class CheckIsAnnouncementAvailableUseCase @Inject constructor(
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val featureAnnouncementRepository: FeatureAnnouncementRepository,
) {
    /**
     * combine waits until both flows have emitted once, then recomputes on each new value from
     * either. distinctUntilChanged drops a result equal to the one before it, for example after a
     * toggle refresh that changes nothing here.
     */
    fun execute(): Flow<FeatureToggle<FeatureAnnouncementAvailability>> =
        combine(
            featureToggleRepository.getCombinedTogglesFlow(),
            featureAnnouncementRepository.mostRecentAnnouncement,
        ) { toggles, announcement ->
            if (toggles.isFeatureAnnouncementEnabled) {
                FeatureToggle.Enabled(
                    if (announcement != null && announcement.slides.isNotEmpty()) {
                        FeatureAnnouncementAvailability.AVAILABLE
                    } else {
                        FeatureAnnouncementAvailability.NOT_AVAILABLE
                    }
                )
            } else {
                FeatureToggle.Disabled
            }
        }.distinctUntilChanged()
}
