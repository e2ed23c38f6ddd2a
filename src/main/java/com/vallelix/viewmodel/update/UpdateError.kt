/*
 * Pairs the failed step, as an ErrorType, with its cause, as a Result value.
 */
package com.vallelix.viewmodel.update

import com.vallelix.viewmodel.rx.Result

/** Which step of showing an update failed. */
enum class ErrorType {
    LOAD_DATA,
    SUBSCRIBE_TO_UPDATE,
    MARK_MESSAGE_READ,
}

/** A step of showing an update failed with [throwable]. */
data class Error(val errorType: ErrorType, val throwable: Throwable) : Result
