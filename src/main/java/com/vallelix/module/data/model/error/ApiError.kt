/*
 * Wraps a failure code in an IOException whose message falls back to the code's wire string, so
 * ApiError(Code.NOT_FOUND) has the message "not_found".
 */
package com.vallelix.module.data.model.error

import java.io.IOException

/**
 * A failed API call in the terms the app reacts to. It is an [IOException] so that it can leave an
 * OkHttp interceptor and reach the caller as the call's failure (onFailure, or thrown from a
 * suspend call).
 */
class ApiError(
    val code: Code,
    message: String? = null,
    cause: Throwable? = null,
) : IOException(message ?: code.value(), cause) {

    /**
     * Each code carries the error name the server sends in the "error" field of a failure body;
     * the first three arise on the client.
     */
    enum class Code(private val value: String) {
        NO_CONNECTION("no_connection"),
        SOCKET_TIMEOUT("socket_timeout"),
        SERVER_DOWN("server_down"),
        DOWN_FOR_SCHEDULED_MAINTENANCE("down_for_scheduled_maintenance"),
        NOT_FOUND("not_found"),
        INSUFFICIENT_SCOPE("insufficient_scope"),
        ;

        fun value(): String = value

        companion object {
            /**
             * Exact, case-sensitive match on the wire string: "not_found" gives NOT_FOUND, while
             * "Not_Found", an unknown name or null gives null.
             */
            fun fromValue(value: String?): Code? = entries.firstOrNull { it.value == value }
        }
    }
}
