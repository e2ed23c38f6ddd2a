/*
 * Adds one flag to a message: whether posting it failed.
 */
package com.vallelix.module.data.model.domain

/**
 * A message written on this device; [isPostingFailed] is true when sending it failed.
 */
interface PostableModel : MessageModel {
    val isPostingFailed: Boolean
}
