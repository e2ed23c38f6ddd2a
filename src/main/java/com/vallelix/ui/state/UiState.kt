package com.vallelix.ui.state

/**
 * Marker for what a view model publishes for its screen to render.
 */
interface UiState
