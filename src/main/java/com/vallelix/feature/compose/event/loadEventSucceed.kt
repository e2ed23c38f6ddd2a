package com.vallelix.feature.compose.event

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.UserModel

/**
 * The data to propagate to the view when the event, the user and the network are loaded.
 *
 * @param [event] to be displayed.
 * @param [user] whose avatar is shown.
 * @param [networkResponse] with the theme information that we have.
 * @return [ComposeEventResult.LoadEventSucceed] constructed with the information needed in the UI.
 */
internal fun loadEventSucceed(
    event: ComposeEventModel,
    user: UserModel,
    networkResponse: NetworkResponse
): ComposeEventResult.LoadEventSucceed {
    // Only the avatar URL and the theme's event header background are taken from user and network.
    return ComposeEventResult.LoadEventSucceed(
        composeEvent = event,
        profileAvatarUrl = user.avatarUrl,
        defaultCoverImageUrl = networkResponse.theme.eventHeaderBackgroundUrl
    )
}
