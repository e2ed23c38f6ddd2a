/*
 * Fetches a network's roles through Retrofit and unwraps them from the _embedded envelope.
 */
package com.vallelix.api.webservice

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Path

/** The roles of a network that its members and integrations can hold. */
interface RolesService {
    @GET("networks/{network_eid}/roles/")
    suspend fun getRoles(@Path("network_eid") networkEid: String): RolesResponse

    /**
     * Both envelope levels are nullable because the server may leave them out.
     */
    data class RolesResponse(@SerializedName("_embedded") val embedded: Embedded?) {
        /**
         * A null roles list inside a present _embedded also reads as empty.
         */
        data class Embedded(val roles: List<RoleResponse>?)

        /** Empty when the server embedded none. */
        val roles: List<RoleResponse>
            get() = embedded?.roles.orEmpty()
    }

    /** [key] as the server names the role (e.g. in users' role filter), [name] as people read it. */
    data class RoleResponse(val key: String, val name: String)
}
