/*
 * Holds one page of users as Gson reads it: the users sit under "_embedded" and the total under
 * "_pagination", and either part may be missing.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class UsersCollectionResponse(
    @SerializedName("_embedded")
    val embedded: Embedded?,
    @SerializedName("_pagination")
    val pagination: Pagination?,
) {
    data class Embedded(val users: List<UserResponse>?)
    data class Pagination(val total: Int)

    /** Empty when the server embedded no users. */
    val users: List<UserResponse>
        get() = embedded?.users.orEmpty()
}
