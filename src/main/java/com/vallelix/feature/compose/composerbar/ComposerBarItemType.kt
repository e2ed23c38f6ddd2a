/*
 * Lists the composer bar buttons, with each enum entry carrying the drawable resource used as its
 * icon.
 */
package com.vallelix.feature.compose.composerbar

import androidx.annotation.DrawableRes
import nl.vallelix.vallelix.R

enum class ComposerBarItemType(@DrawableRes val iconRes: Int) {
    TEXT_FORMAT(R.drawable.ic_letter_aa),
    CAMERA(R.drawable.ic_camera_redesign),
    IMAGE(R.drawable.ic_image),
    VIDEO(R.drawable.ic_video_recorder),
    FILE(R.drawable.ic_file),
    MENTION(R.drawable.ic_at_sign),
    GIF(R.drawable.ic_gif_redesign)
}
