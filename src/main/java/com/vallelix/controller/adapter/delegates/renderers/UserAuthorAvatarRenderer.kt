/*
 * Adds the external-user marker to the shared author avatar rendering for user-authored messages.
 * The base class renders first, then the marker is set from isExternalAuthor.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.ui.models.HasAvatar
import com.vallelix.ui.models.HasUserAuthor
import com.vallelix.ui.view.imageView.AvatarImageView

/** The avatar of a message written by a user: marked when the user is external to the network. */
class UserAuthorAvatarRenderer<T>(
    updateContainerLayout: View,
    avatarImageView: AvatarImageView,
    headerTextView: TextView,
) : AuthorAvatarRenderer<T>(updateContainerLayout, avatarImageView, headerTextView) where T : HasAvatar, T : HasUserAuthor {

    override fun render(item: T) {
        super.render(item)
        // The marker is set on every render, so a reused avatar loses it when the next author is
        // not external.
        avatarImageView.setIsExternalUser(item.isExternalAuthor)
    }
}
