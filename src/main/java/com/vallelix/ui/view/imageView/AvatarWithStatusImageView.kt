package com.vallelix.ui.view.imageView

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import nl.vallelix.vallelix.R

/** An avatar in a list of users, with the external-user badge of [AvatarImageView]. */
class AvatarWithStatusImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AvatarImageView(context, attrs) {

    val avatarImage: ImageView get() = target

    /** An external user gets the badge; an administrator's avatar is described as such. */
    fun setBadge(isAdmin: Boolean, isExternal: Boolean) {
        setIsExternalUser(isExternal)
        avatarImage.contentDescription = if (isAdmin) context.getString(R.string.USER_LIST_ADMINISTRATOR) else null
    }
}
