/*
 * An open renderer that loads an author's avatar with Glide as a circle, shows a placeholder until
 * it loads, and labels it for accessibility with the header text.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.vallelix.ui.models.HasAvatar
import com.vallelix.ui.view.imageView.AvatarImageView
import nl.vallelix.vallelix.R

/** The avatar of a message's author, loaded into [avatarImageView]. */
open class AuthorAvatarRenderer<T : HasAvatar>(
    private val updateContainerLayout: View,
    protected val avatarImageView: AvatarImageView,
    private val headerTextView: TextView,
) : Renderer<T> {

    override fun render(item: T) {
        Glide.with(updateContainerLayout).load(item.authorAvatar).placeholder(R.drawable.icons_user_avatar_placeholder)
            .circleCrop().into(avatarImageView.target)
        // The header text is read at render time, so the header must be rendered first for the
        // description to match the current item.
        avatarImageView.contentDescription = headerTextView.text
    }
}
