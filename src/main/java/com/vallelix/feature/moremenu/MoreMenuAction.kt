/*
 * Defines the closed set of requests the more-menu feature accepts, each carrying only the string
 * identifiers it needs.
 */
package com.vallelix.feature.moremenu

sealed class MoreMenuAction {
    data class RefreshMenu(val networkEid: String) : MoreMenuAction()

    data class Subscribe(val networkEid: String) : MoreMenuAction()

    /**
     * Previewing a file takes both the network and the file identifiers.
     */
    data class PreviewFile(
        val networkEid: String,
        val fileEid: String,
    ) : MoreMenuAction()

    data class OpenDynamicApp(val appEid: String) : MoreMenuAction()

    data object OpenProfileScreen : MoreMenuAction()
}
