package com.vallelix.util

import com.vallelix.Environment
import java.net.URI
import javax.inject.Inject

/**
 * Builds the web addresses of the network's pages as links in text carry them: a mention links to
 * `{server}/users/{eid}`, which the app opens again as that user (ParseUrlForNavigationUseCase).
 */
class NetworkUrlFactory @Inject constructor(private val environment: Environment) {

    enum class UrlTypes(val path: String) {
        USER("users"),
    }

    /** The address of the pages of [type], ending in '/' so that an eid can follow. */
    fun getNetworkPath(type: UrlTypes): String {
        val server = URI(environment.apiBaseUrl)
        return URI(server.scheme, server.authority, "/${type.path}/", null, null).toString()
    }
}
