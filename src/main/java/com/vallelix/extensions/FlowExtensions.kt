package com.vallelix.extensions

import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** Drops the absent (null) values of the flow. */
fun <T : Any> Flow<T?>.filterSome(): Flow<T> = filterNotNull()

/** Drops the [com.gojuno.koptional.None] values and unwraps the present ones. */
@JvmName("filterSomeOptional")
fun <T : Any> Flow<Optional<T>>.filterSome(): Flow<T> = filterIsInstance<Some<T>>().map { it.value }

/**
 * The flow as a flow of [T]: values of type [T] pass, others are dropped (e.g. the result of a
 * use case that runs only for its side effect); completion and errors pass unchanged.
 */
inline fun <reified T> Flow<*>.toTypedFlow(): Flow<T> = filterIsInstance<T>()
