/*
 * Failure results for the event actions, each carrying the exception that caused it.
 */
package com.vallelix.viewmodel.delegates.event

import com.vallelix.viewmodel.rx.Result

/** An event action that the server refused or that could not reach it; [error] tells why. */
data class CancelEventFailure(val error: Throwable) : Result

data class ReinstateEventFailure(val error: Throwable) : Result

data class ChangeEventStatusFailure(val error: Throwable) : Result
