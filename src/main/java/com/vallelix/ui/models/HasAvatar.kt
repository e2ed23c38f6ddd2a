/*
 * Both tile models fill authorAvatar from their authorAvatarUrl field.
 */
package com.vallelix.ui.models

/**
 * A message showing its author's avatar (an image URL; empty when there is none).
 */
interface HasAvatar : Message {
    val authorAvatar: String
}
