/*
 * Adds an Accept-Language header, taken from the JVM's default locale, to requests that lack one.
 */
package com.vallelix.api.interceptor

import java.util.Locale
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the server the user's language (Accept-Language, e.g. "nl-NL"), read per request so that
 * a change of the device language applies at once. A request that sets the header keeps its own.
 */
class LocaleInterceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Checked first so that a caller's explicit language is never overwritten.
        if (request.header(HEADER_ACCEPT_LANGUAGE) != null) return chain.proceed(request)
        return chain.proceed(
            request.newBuilder()
                .header(HEADER_ACCEPT_LANGUAGE, Locale.getDefault().toLanguageTag())
                .build(),
        )
    }

    private companion object {
        const val HEADER_ACCEPT_LANGUAGE = "Accept-Language"
    }
}
