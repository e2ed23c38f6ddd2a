/*
 * Shows a separator in a lazy list announcing that a user was deleted, with the given name
 * inserted into the localized string.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.vallelix.vallelix.R

internal class UserDeletedAnnouncement(private val name: String) {
    @Composable
    operator fun LazyItemScope.invoke() {
        AnnouncementSeparator(
            text = stringResource(id = R.string.CONVERSATION_USER_DELETED, name)
        )
    }
}
