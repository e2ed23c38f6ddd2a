/*
 * Describes one app entry for launching. appType decides whether externalUrl is read as a web
 * address or as an Android target.
 */
package com.vallelix.module.data.model.domain

/**
 * How to open an app of the network: [appId] identifies it, [externalUrl] is the web address or
 * the Android package/deep link to start, and [fallbackUrl] is opened when that Android app is
 * not installed.
 */
data class AppEntry(
    val appId: String,
    val appType: AppType,
    val externalUrl: String?,
    val fallbackUrl: String?,
) {
    enum class AppType {
        INTERNAL_WEB,
        EXTERNAL_WEB,
        EXTERNAL_ANDROID,
    }
}
