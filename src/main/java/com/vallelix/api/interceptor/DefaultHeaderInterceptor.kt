/*
 * Sets one User-Agent header on every outgoing request, replacing any value the request already
 * had.
 */
package com.vallelix.api.interceptor

import com.vallelix.util.NetworkUtils
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app's User-Agent (see [NetworkUtils.getUserAgent]) to every request.
 */
class DefaultHeaderInterceptor @Inject constructor(
    private val networkUtils: NetworkUtils,
) : Interceptor {

    /**
     * Computed on the first request and then reused, so NetworkUtils is asked once per interceptor
     * instance.
     */
    private val userAgent: String by lazy { networkUtils.userAgent }

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header(HEADER_USER_AGENT, userAgent)
                .build(),
        )

    private companion object {
        const val HEADER_USER_AGENT = "User-Agent"
    }
}
