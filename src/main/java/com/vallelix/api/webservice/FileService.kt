/*
 * Retrofit endpoints that page through a network's files, either the recent ones or those in a
 * folder, using offset and limit.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.MessagesCollectionResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The network's files: the recent ones, and those of a folder (of an owner, when given); [query] keeps those whose
 * name holds it.
 */
interface FileService {

    /**
     * The properties filter trims each embedded message to its EID, creation time and file.
     */
    @GET("networks/{network_eid}/recentfiles/?embed=messages&properties[messages]=EID,created,file")
    suspend fun getRecentFiles(
        @Path("network_eid") networkEid: String?,
        @Query("owner") owner: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("q") query: String? = null,
    ): MessagesCollectionResponse

    /**
     * Retrofit leaves a null folder, owner or query out of the URL, while has_owner is always
     * sent.
     */
    @GET("networks/{network_eid}/messages/?embed=messages&properties[messages]=EID,created,file")
    suspend fun getFiles(
        @Path("network_eid") networkEid: String?,
        @Query("parent_folder") folder: String?,
        @Query("owner") owner: String?,
        @Query("has_owner") hasOwnerEid: Boolean,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("q") query: String? = null,
    ): MessagesCollectionResponse
}
