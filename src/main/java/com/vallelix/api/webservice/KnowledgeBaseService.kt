/*
 * Retrofit API for a network's knowledge base: paged category lists, a single category, and paged
 * pages. Paged calls take limit and offset plus a map of extra pagination parameters that is
 * merged into the query string. A null category filter is left out of the URL, so the request is
 * unfiltered.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.KnowledgeBaseCategoriesResponse
import com.vallelix.module.data.model.api.response.KnowledgeBasePagesResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface KnowledgeBaseService {

    //the following api call will be for pagination
    @GET("networks/{eid}/knowledge-base/categories/")
    suspend fun getKnowledgeBaseCategories(
        @Path("eid") eid: String,
        @Query("embed") embed: String = "knowledge_base_categories",
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("parentKnowledgeBaseCategoryEID") parentKnowledgeBaseCategoryEID: String? = null,
        @QueryMap paginationParams: Map<String, String>? = null
    ): KnowledgeBaseCategoriesResponse

    /**
     * Returns the category object directly rather than a list wrapper. embed defaults to groups,
     * and a non-2xx reply throws retrofit2.HttpException.
     */
    @GET("networks/{eid}/knowledge-base/categories/{categoryEid}/")
    suspend fun getKnowledgeBaseCategory(
        @Path("eid") eid: String,
        @Path("categoryEid") categoryEid: String,
        @Query("embed") embed: String = "groups"
    ): KnowledgeBaseCategoriesResponse.Embedded.KnowledgeBaseCategory

    /**
     * status is required on every call. The fixed query embeds each page with its recipients,
     * author, media and categories, and caps each media list at 100 items with three fields each.
     */
    @GET("networks/{eid}/knowledge-base/pages/?embed=knowledge_base_page,knowledge_base_page.recipients,knowledge_base_page.author,knowledge_base_page.images,knowledge_base_page.videos,knowledge_base_page.files,knowledge_base_page.knowledge_base_categories&properties[knowledge_base_page.images]=EID,file,messageType&properties[knowledge_base_page.videos]=EID,file,messageType&properties[knowledge_base_page.files]=EID,file,messageType&limit[knowledge_base_page.images]=100&limit[knowledge_base_page.videos]=100&limit[knowledge_base_page.files]=100")
    suspend fun getKnowledgeBasePages(
        @Path("eid") eid: String,
        @Query("status") status: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("categoryEID") categoryEID: String? = null,
        @QueryMap paginationParams: Map<String, String>? = null
    ): KnowledgeBasePagesResponse

}
