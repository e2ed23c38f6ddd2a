/*
 * Produced by CheckIsAnnouncementAvailableUseCase inside an enabled FeatureToggle.
 */
package com.vallelix.usecase

/** Whether the active network has a feature announcement to show. */
enum class FeatureAnnouncementAvailability {
    AVAILABLE,
    NOT_AVAILABLE,
}
