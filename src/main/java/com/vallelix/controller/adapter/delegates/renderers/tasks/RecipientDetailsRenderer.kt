/*
 * Fills the task composer's assignee row: the recipient name or a prompt, a group or user icon, up
 * to two avatars loaded through Glide, and a "+n" count for assignees beyond those two. Group
 * recipients show only the icon and the name.
 */
package com.vallelix.controller.adapter.delegates.renderers.tasks

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.vallelix.controller.adapter.delegates.renderers.Renderer
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.ComposeTaskUiModel
import com.vallelix.usecase.IconStringProvider
import nl.vallelix.vallelix.R

/**
 * Whom a task being composed is for: a group by its icon and name, users by their avatars (the first two, and how
 * many more) and names; before one is picked, the prompt to pick one.
 */
class RecipientDetailsRenderer(
    private val recipientNameTextView: TextView,
    private val leftAvatarImageView: ImageView,
    private val rightAvatarImageView: ImageView,
    private val assigneeCountTextView: TextView,
    private val groupIconTextView: TextView,
    private val iconStringProvider: IconStringProvider,
) : Renderer<ComposeTaskUiModel> {

    override fun render(item: ComposeTaskUiModel) {
        recipientNameTextView.text = item.recipientName ?: recipientNameTextView.context.getString(R.string.TASKS_ASSIGN_TO_TITLE)
        // The icon is shown for a group, and also before any recipient is picked (recipientEid is
        // null), when it is the single-user icon.
        groupIconTextView.setVisible(item.isGroupRecipient || item.recipientEid == null)
        groupIconTextView.text = if (item.isGroupRecipient) iconStringProvider.getUsers() else iconStringProvider.getUser()
        // For a group, both avatar URLs become null, which hides both image views.
        avatar(leftAvatarImageView, item.firstAvatarUrl.takeUnless { item.isGroupRecipient })
        avatar(rightAvatarImageView, item.secondAvatarUrl.takeUnless { item.isGroupRecipient })
        // The two avatars account for two assignees. For example, 5 assignees give "+3", while 2
        // or fewer give zero or less, which hides the count.
        val more = item.assigneeCount - 2
        assigneeCountTextView.setVisible(!item.isGroupRecipient && more > 0)
        assigneeCountTextView.text = "+$more"
    }

    private fun avatar(imageView: ImageView, url: String?) {
        imageView.setVisible(url != null)
        if (url != null) Glide.with(imageView).load(url).placeholder(R.drawable.icons_user_avatar_placeholder).into(imageView)
    }
}
