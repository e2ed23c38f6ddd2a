/*
 * Fetches a network's custom more menu through Retrofit as an RxJava Single that emits one
 * response or an error.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.MenuResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path

/** The network's custom more menu. */
interface MenuService {
    @GET("networks/{network_eid}/menu/")
    fun getMenu(@Path("network_eid") networkEid: String): Single<MenuResponse>
}
