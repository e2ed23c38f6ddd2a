/*
 * Maps an installed app from JSON with Gson. The nested Entry says where the app opens, and its
 * Type decides how url is used.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * An app (integration) installed in a network; entry tells where it opens.
 */
data class ApplicationResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String = "app",
    val name: String,
    val entry: Entry,
) : IApiObject {
    /**
     * Where the app opens: [url] is its web address (in the app or the browser, by [type]) or, for an Android app,
     * its package name or deep link; [fallbackUrl] is opened when that Android app is not installed.
     */
    data class Entry(
        val url: String?,
        val type: Type? = null,
        val fallbackUrl: String? = null,
    ) {
        /**
         * Gson reads the lowercase JSON names into these constants; an entry's type is null when
         * none is sent.
         */
        enum class Type {
            @SerializedName("internal") INTERNAL,
            @SerializedName("external") EXTERNAL,
            @SerializedName("android") ANDROID,
        }
    }
}
