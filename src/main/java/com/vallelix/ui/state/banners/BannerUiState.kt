package com.vallelix.ui.state.banners

import com.vallelix.module.data.model.api.response.DndResponse
import com.vallelix.ui.state.UiState

/**
 * State of the banners shown over a screen.
 */
sealed class BannerUiState : UiState {

    /**
     * The user's do-not-disturb setting; dnd is null while it is not known.
     */
    data class DndUiState(val dnd: DndResponse?) : BannerUiState()
}
