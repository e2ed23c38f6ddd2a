/*
 * Lets any model that carries a user's state expose both fields through one type.
 */
package com.vallelix.module.data.model.api.response

/**
 * The two fields that tell whether a user is active, deactivated or deleted: the explicit state and
 * the older deleted flag.
 */
interface HasUserStateProps {
    val isDeleted: Boolean?
    val userState: String?
}
