/*
 * Adds to the avatar a presence dot it creates itself; setBadge sets the badge and description
 * together, and updatePresenceState picks the dot's colour from presence and do-not-disturb.
 */
package com.vallelix.ui.view.imageView

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.vallelix.service.Status
import nl.vallelix.vallelix.R

/**
 * An avatar with the external-user badge of [AvatarImageView] and a dot for the user's presence: online, do not
 * disturb, or none while offline.
 */
class AvatarWithStatusImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AvatarImageView(context, attrs) {

    /**
     * A bottom-end dot of avatar_status_size, hidden until a presence calls for it.
     */
    private val statusIndicator = View(context).also {
        val size = resources.getDimensionPixelSize(R.dimen.avatar_status_size)
        addView(it, FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.END))
        it.visibility = GONE
    }

    val avatarImage: ImageView get() = target

    /** An external user gets the badge; an administrator's avatar is described as such. */
    fun setBadge(isAdmin: Boolean, isExternal: Boolean) {
        setIsExternalUser(isExternal)
        // Cleared for a non-admin, so a view reused for another user doesn't keep an admin
        // description.
        avatarImage.contentDescription = if (isAdmin) context.getString(R.string.USER_LIST_ADMINISTRATOR) else null
    }

    fun updatePresenceState(status: Status, isDndEnabled: Boolean) {
        // Do not disturb wins: an online user with it enabled gets the dnd colour, and so does an
        // offline one.
        val color = when {
            isDndEnabled -> R.color.presence_dnd
            status is Status.Online -> R.color.presence_online
            else -> null
        }
        statusIndicator.visibility = if (color == null) GONE else VISIBLE
        color?.let {
            // A fresh oval each time; on the square dot it draws a circle.
            statusIndicator.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(context.getColor(it))
            }
        }
    }
}
