package com.vallelix.ui.navigation

/**
 * A destination a view model asks its screen to open; toIntent turns most of them into an
 * intent, the rest are handled by the screen itself.
 */
interface NavigateTo
