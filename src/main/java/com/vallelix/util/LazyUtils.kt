package com.vallelix.util

/** A lazy value without synchronisation, for values first read on one thread (e.g. the main thread). */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
