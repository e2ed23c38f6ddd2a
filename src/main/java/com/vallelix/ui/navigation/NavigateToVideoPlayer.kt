/*
 * toIntent builds a video intent only when hls is non-null.
 */
package com.vallelix.ui.navigation

data class NavigateToVideoPlayer(val hls: String?, val url: String, val name: String) : NavigateTo
