/*
 * Turns each stored announcement reported by the interactor straight into the banner to show,
 * replacing the whole state. Dismissals are sent for the banner currently shown.
 */
package com.vallelix.viewmodel.platformannouncement

import com.vallelix.module.data.model.domain.PlatformAnnouncementModel
import com.vallelix.ui.models.PlatformAnnouncementUiModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.ZoneId
import javax.inject.Inject

/**
 * The platform announcement banner: [subscribe] once the banner's screen observes the state;
 * [dismissAnnouncement] when the user dismisses the banner.
 */
@HiltViewModel
class PlatformAnnouncementViewModel @Inject constructor(
    interactor: PlatformAnnouncementInteractor,
) : CoViewModel<PlatformAnnouncementsAction, PlatformAnnouncementResult, PlatformAnnouncementState>(interactor) {

    override fun getDefaultState(): PlatformAnnouncementState = PlatformAnnouncementState(announcement = null)

    /**
     * The previous state is ignored, because every result carries the whole announcement.
     */
    override fun stateReducer(): (PlatformAnnouncementState, PlatformAnnouncementResult) -> PlatformAnnouncementState =
        { _, result ->
            when (result) {
                is PlatformAnnouncementResult.AnnouncementLoaded ->
                    PlatformAnnouncementState(announcement = result.announcement?.toUiModel())
            }
        }

    fun subscribe() {
        postAction(PlatformAnnouncementsAction.Subscribe)
    }

    /** Dismisses the banner on screen; does nothing while none shows. */
    fun dismissAnnouncement() {
        // The id is taken from the banner in the current state, so it names exactly what the user
        // saw. The interactor drops it if the stored announcement has changed since.
        uiState.value?.announcement?.let { postAction(PlatformAnnouncementsAction.DismissAnnouncement(it.id)) }
    }

    /**
     * Null for a dismissed announcement, one of an unknown kind, or a planned maintenance without
     * its date (the banner's text needs it).
     */
    private fun PlatformAnnouncementModel.toUiModel(): PlatformAnnouncementUiModel? {
        // Only true hides the banner. null, which the interactor gives to a newly stored
        // announcement, shows it.
        if (isDismissed == true) {
            return null
        }
        return when (type) {
            PlatformAnnouncementModel.Type.MAINTENANCE -> maintenanceScheduledOn?.let {
                // The instant is placed in the device's time zone as it is when the state is
                // mapped.
                PlatformAnnouncementUiModel.Maintenance(id, it.atZone(ZoneId.systemDefault()), linkUrl)
            }
            PlatformAnnouncementModel.Type.MAINTENANCE_IN_PROGRESS -> PlatformAnnouncementUiModel.OngoingMaintenance(id, linkUrl)
            PlatformAnnouncementModel.Type.OUTAGE -> PlatformAnnouncementUiModel.Outage(id, linkUrl)
            PlatformAnnouncementModel.Type.UNKNOWN -> null
        }
    }
}
