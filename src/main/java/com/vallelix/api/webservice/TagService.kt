/*
 * Declares one Retrofit suspend GET that fetches a network's tag collection, with networkEid
 * filling the path.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.TagsCollectionResponse
import retrofit2.http.GET
import retrofit2.http.Path

/** The tags a network's tasks can carry. */
interface TagService {
    @GET("networks/{network_eid}/tags/")
    suspend fun getTags(@Path("network_eid") networkEid: String?): TagsCollectionResponse
}
