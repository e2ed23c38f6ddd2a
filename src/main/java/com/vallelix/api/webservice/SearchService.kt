/*
 * A single Retrofit search call across networks, with every filter passed as a query parameter.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.SearchResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Search across a network's content: [type] names the kinds searched, [queryEmbed] the result lists returned,
 * [embedAllow] their properties and [pagination] the window of each list (`offset[list]`, `limit[list]`).
 */
interface SearchService {

    /**
     * Each map entry becomes its own query parameter. For example, an entry limit[users] to 10
     * adds a limit[users] parameter with the value 10.
     */
    @GET("search/")
    suspend fun search(
        @Query("networks") networks: String,
        @Query("q") query: String,
        @Query("embed") queryEmbed: String,
        @Query("type") type: String,
        @QueryMap embedAllow: Map<String, String>,
        @QueryMap pagination: Map<String, Int>,
    ): SearchResponse
}
