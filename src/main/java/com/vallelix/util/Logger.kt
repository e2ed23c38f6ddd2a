package com.vallelix.util

import android.util.Log
import javax.inject.Inject

/**
 * Logging on top of [android.util.Log]. "Report" marks something that should not happen and is
 * logged as an error (with its stack trace, unless asked not to); breadcrumbs are informational
 * steps that help to read the reports around them.
 *
 * Instances log under [tag] (set by their owner); the companion functions take the tag per call.
 */
class Logger @Inject constructor() {

    var tag: String = DEFAULT_TAG

    fun info(message: String) {
        Log.i(tag, message)
    }

    @JvmOverloads
    fun report(message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }

    /** Reports [message] with the throwable's description only, without its stack trace. */
    fun reportWithoutTrace(message: String, throwable: Throwable?) {
        Log.e(tag, throwable?.let { "$message: $it" } ?: message)
    }

    fun logBreadcrumbs(message: String) {
        logBreadcrumbs(tag, message)
    }

    fun e(throwable: Throwable? = null, message: () -> String) {
        Log.e(tag, message(), throwable)
    }

    companion object {
        private const val DEFAULT_TAG = "Vallelix"
        private const val BREADCRUMB_TAG = "Breadcrumb"

        @JvmStatic
        fun debug(tag: String, message: String) {
            Log.d(tag, message)
        }

        @JvmStatic
        fun error(tag: String, message: String, throwable: Throwable?) {
            Log.e(tag, message, throwable)
        }

        @JvmStatic
        fun logBreadcrumbs(tag: String, message: String) {
            Log.i(BREADCRUMB_TAG, "$tag: $message")
        }

        @JvmStatic
        fun reportWarning(tag: String? = null, message: String? = null, exception: Throwable? = null) {
            Log.w(tag ?: DEFAULT_TAG, message.orEmpty(), exception)
        }

        /** Same as [reportWarning], for callers that name the throwable `throwable`. */
        @JvmStatic
        fun reportWarning(message: String, throwable: Throwable) {
            reportWarning(tag = null, message = message, exception = throwable)
        }

        @JvmStatic
        fun reportWarning(message: String) {
            reportWarning(tag = null, message = message, exception = null)
        }
    }
}
