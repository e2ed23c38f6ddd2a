package com.vallelix.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull

/** Drops the absent (null) values of the flow. */
fun <T : Any> Flow<T?>.filterSome(): Flow<T> = filterNotNull()

/**
 * The flow as a flow of [T]: values of type [T] pass, others are dropped (e.g. the result of a
 * use case that runs only for its side effect); completion and errors pass unchanged.
 */
inline fun <reified T> Flow<*>.toTypedFlow(): Flow<T> = filterIsInstance<T>()
