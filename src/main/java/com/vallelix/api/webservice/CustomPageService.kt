/*
 * Retrofit API for a network's custom pages: fetch the current page, fetch one page by EID with
 * its media embedded, or mark a page viewed, each decoded as CustomPageResponse.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.CustomPageResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CustomPageService {

    @GET("networks/{networkEID}/pages/current/")
    suspend fun getCurrentPage(
        @Path("networkEID") networkEID: String
    ): CustomPageResponse

    /**
     * The fixed query embeds categories, media and recipients, trims each media list to EID, file
     * and messageType, and caps it at 100 items.
     */
    @GET("networks/{networkEID}/pages/{pageEid}/?embed=knowledge_base_categories,images,videos,files,recipients&properties[images]=EID,file,messageType&properties[videos]=EID,file,messageType&properties[files]=EID,file,messageType&limit[images]=100&limit[videos]=100&limit[files]=100")
    suspend fun getPageByEid(
        @Path("networkEID") networkEID: String,
        @Path("pageEid") pageEid: String
    ): CustomPageResponse

    @POST("networks/{networkEID}/pages/{pageEid}/markviewed")
    suspend fun markPageAsViewed(
        @Path("networkEID") networkEID: String,
        @Path("pageEid") pageEid: String
    ): CustomPageResponse

}
