/*
 * Small URL helpers for links: one adds an encoded query parameter, the other shortens a URL for
 * display.
 */
package com.vallelix.util

import android.net.Uri

object UrlUtils {

    /**
     * [url] with the query parameter [key]=[value] added (encoded). A null [value] leaves the URL
     * as it is; a null [url] stays null.
     */
    @JvmStatic
    fun addQueryParam(url: String?, key: String, value: String?): String? {
        // With a null value no empty parameter is appended, and a null url returns before
        // Uri.parse is reached.
        if (url == null || value == null) return url
        // appendQueryParameter adds to the existing query, so a key that is already present
        // appears twice rather than being replaced.
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString()
    }

    /**
     * A short form of [url] for display: without scheme, "www." and trailing slash,
     * e.g. "https://www.example.org/news/" -> "example.org/news". Null for a null [url].
     */
    @JvmStatic
    fun friendlyUrl(url: String?): String? = url
        ?.trim()
        ?.replaceFirst(Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://"), "")
        ?.removePrefix("www.")
        ?.trimEnd('/')
}
