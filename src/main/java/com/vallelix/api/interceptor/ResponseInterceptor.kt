/*
 * Turns connection failures and selected error answers into ApiError exceptions thrown out of the
 * OkHttp chain. intercept maps timeouts and unreachable hosts first. For an unsuccessful answer it
 * tries the error name in the JSON body through errorNameCode, then falls back to statusCode. Only
 * when both give null does the response pass on. The body is read with peekBody, so a response
 * handed back unchanged still has its body to read.
 */
package com.vallelix.api.interceptor

import com.google.gson.JsonParser
import com.vallelix.module.data.model.error.ApiError
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Turns failures the app reacts to into [ApiError]s:
 * - no route to the server → [ApiError.Code.NO_CONNECTION], a timeout → [ApiError.Code.SOCKET_TIMEOUT];
 * - an error answer whose body names a known error (`{"error": "not_found", ...}`) → that code;
 * - otherwise by status: 403 → INSUFFICIENT_SCOPE, 404 → NOT_FOUND, 502/503/504 → SERVER_DOWN.
 *
 * Other answers, 401 and 400 among them, reach the caller unchanged.
 */
class ResponseInterceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = try {
            chain.proceed(chain.request())
        } catch (e: SocketTimeoutException) {
            throw ApiError(ApiError.Code.SOCKET_TIMEOUT, cause = e)
        } catch (e: UnknownHostException) {
            throw ApiError(ApiError.Code.NO_CONNECTION, cause = e)
        } catch (e: ConnectException) {
            throw ApiError(ApiError.Code.NO_CONNECTION, cause = e)
        }
        // Any 2xx answer skips body inspection entirely.
        if (response.isSuccessful) return response

        // The body's name wins over the status: a 404 whose body names another known error takes
        // that code. A 500 with no recognized name, for example, gets null from both and is
        // returned as is.
        val code = errorNameCode(response) ?: statusCode(response.code) ?: return response
        // Closed before throwing, because no caller ever receives this response to close it.
        response.close()
        throw ApiError(code, "HTTP ${response.code} ${code.value()}")
    }

    private fun errorNameCode(response: Response): ApiError.Code? {
        val body = try {
            // Copies at most 64 KiB without consuming the real body; a longer body is cut off, so
            // its JSON does not parse and null follows.
            response.peekBody(MAX_ERROR_BODY_BYTES).string()
        } catch (e: IOException) {
            return null
        }
        val error = try {
            JsonParser.parseString(body).takeIf { it.isJsonObject }?.asJsonObject?.get("error")
        } catch (e: RuntimeException) {
            // Not JSON (e.g. an HTML error page).
            null
        }
        // Only a primitive error field is looked up; an object, array or JSON null there gives
        // null.
        return error?.takeIf { it.isJsonPrimitive }?.let { ApiError.Code.fromValue(it.asString) }
    }

    private fun statusCode(status: Int): ApiError.Code? = when (status) {
        HTTP_FORBIDDEN -> ApiError.Code.INSUFFICIENT_SCOPE
        HTTP_NOT_FOUND -> ApiError.Code.NOT_FOUND
        HTTP_BAD_GATEWAY, HTTP_UNAVAILABLE, HTTP_GATEWAY_TIMEOUT -> ApiError.Code.SERVER_DOWN
        else -> null
    }

    private companion object {
        const val MAX_ERROR_BODY_BYTES = 64L * 1024
        const val HTTP_FORBIDDEN = 403
        const val HTTP_NOT_FOUND = 404
        const val HTTP_BAD_GATEWAY = 502
        const val HTTP_UNAVAILABLE = 503
        const val HTTP_GATEWAY_TIMEOUT = 504
    }
}
