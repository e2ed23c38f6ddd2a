/*
 * Turns a throwable into one user-visible message, choosing between two strings by searching the
 * cause chain for a transport failure. It logs the error before anything else. Callers pass
 * whatever context they have, and a null one still gets the error logged.
 */
package com.vallelix.error

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.vallelix.extensions.makeSnackbar
import com.vallelix.util.Logger
import com.vallelix.module.data.model.error.ApiError
import java.io.IOException
import nl.vallelix.vallelix.R

/**
 * Shows the user a short message for an error that reached the screen: "no internet connection"
 * for network failures, the general error message otherwise. Inside an activity it is a snackbar,
 * elsewhere a toast. The error is logged too.
 */
object ErrorHandler {

    private const val TAG = "ErrorHandler"

    @JvmStatic
    fun handleError(context: Context?, throwable: Throwable) {
        Logger.reportWarning(TAG, "Showing error to the user", throwable)
        context ?: return
        // Example: a RuntimeException caused by an UnknownHostException yields TOAST_NO_INTERNET.
        // An ApiError with no other IOException in its causes yields GENERAL_ERROR_DESCRIPTION.
        val message = if (throwable.isConnectionError()) R.string.TOAST_NO_INTERNET else R.string.GENERAL_ERROR_DESCRIPTION
        if (context is Activity) {
            context.makeSnackbar(message, Snackbar.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    private fun Throwable.isConnectionError(): Boolean =
        // An ApiError is the server's answer (an IOException only so that interceptors may throw it); it wraps the
        // transport's IOException when the server was not reached.
        generateSequence(this) { it.cause }.any { it is IOException && it !is ApiError }
}
