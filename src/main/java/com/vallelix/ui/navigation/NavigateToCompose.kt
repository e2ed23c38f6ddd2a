package com.vallelix.ui.navigation

import com.vallelix.module.data.model.domain.MessageModel

/**
 * Opens the composer for a message of messageType, posted in the container groupUserNetworkEid
 * (a user, a group or the network); isGroupOrUserEid tells whether that container is a user or
 * group rather than the network.
 */
data class NavigateToCompose(
    val groupUserNetworkEid: String?,
    val isGroupOrUserEid: Boolean,
    val messageType: MessageModel.Type,
) : NavigateTo
