package com.vallelix.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onCompletion

/**
 * Pairs the latest values of both flows; emits once both have a value, then on every change of
 * either.
 */
fun <A, B> combineLatestWithPair(first: Flow<A>, second: Flow<B>): Flow<Pair<A, B>> =
    combine(first, second) { a, b -> a to b }

/** `this` paired with the latest value of [other], as [combineLatestWithPair]. */
@JvmName("combineLatestWithPairOf")
fun <A, B> Flow<A>.combineLatestWithPair(other: Flow<B>): Flow<Pair<A, B>> =
    combineLatestWithPair(this, other)

/**
 * Runs [action] when the flow completes normally; unlike onCompletion, not when it fails or is
 * cancelled.
 */
fun <T> Flow<T>.onSuccessfulCompletion(action: suspend FlowCollector<T>.() -> Unit): Flow<T> =
    onCompletion { cause -> if (cause == null) action() }
