/*
 * Adds deletion state to a message: a flag, plus who deleted it.
 */
package com.vallelix.module.data.model.domain

/**
 * A message that stays listed after deletion; [deletedBy] tells who deleted it, when known.
 */
interface DeletableModel : MessageModel {
    val isDeleted: Boolean
    val deletedBy: String?
}
