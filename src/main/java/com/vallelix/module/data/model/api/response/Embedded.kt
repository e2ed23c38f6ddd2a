/*
 * Optional user, network and network-invite data carried with a response.
 */
package com.vallelix.module.data.model.api.response

data class Embedded(
    val user: UserResponse?,
    val networks: List<NetworkResponse>?,
    val networkInvites: List<NetworkResponse>?
)
