/*
 * Names the screens that network selection can lead to: Timeline with no data, ConfirmEmail with
 * the network's eid, name and optional emblem thumbnail, or ActivateAccount with its UI model.
 */
package com.vallelix.feature.selectnetwork

import com.vallelix.feature.activation.ActivateAccountUIModel

/**
 * Where network selection goes on to: the network itself, the e-mail confirmation it asks for, or activating an
 * invited account.
 */
sealed class NavigationFromSelectNetwork {
    data object Timeline : NavigationFromSelectNetwork()

    data class ConfirmEmail(
        val networkEid: String,
        val networkName: String,
        val networkEmblemThumbnailUrl: String?,
    ) : NavigationFromSelectNetwork()

    data class ActivateAccount(val activateAccountUIModel: ActivateAccountUIModel) : NavigationFromSelectNetwork()
}
