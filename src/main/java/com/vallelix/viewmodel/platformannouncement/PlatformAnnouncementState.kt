package com.vallelix.viewmodel.platformannouncement

import com.vallelix.ui.models.PlatformAnnouncementUiModel
import com.vallelix.ui.state.UiState

/**
 * The banner to show, or null to show none (no announcement, one of an unknown kind, or one the
 * user dismissed).
 */
data class PlatformAnnouncementState(
    val announcement: PlatformAnnouncementUiModel?,
) : UiState
