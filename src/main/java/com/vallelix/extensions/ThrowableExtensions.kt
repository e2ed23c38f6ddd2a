/*
 * Sorts a failure by whether it is an IOException into debug logging or a reported warning.
 */
package com.vallelix.extensions

import com.vallelix.util.Logger
import java.io.IOException

/**
 * Logs a connection failure (expected now and then) as debug output and reports any other
 * throwable as a warning.
 */
fun Throwable.logOrReport(tag: String) {
    if (this is IOException) {
        Logger.debug(tag, "Connection problem: $this")
    } else {
        // message may be null; the throwable goes along too.
        Logger.reportWarning(tag, message, this)
    }
}
