/*
 * Adds one flag; the tile models keep isPostingFailed without implementing this.
 */
package com.vallelix.ui.models

/**
 * A message sent from this device whose posting may have failed.
 */
interface HasPostingFailed : Message {
    val isPostingFailed: Boolean
}
