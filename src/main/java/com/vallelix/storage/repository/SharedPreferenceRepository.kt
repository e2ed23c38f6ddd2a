/*
 * Wraps the injected SharedPreferences. get reads the current map and casts the value, and getFlow
 * turns the change listener into a flow that sends that value first and again on each matching
 * change.
 */
package com.vallelix.storage.repository

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's shared preferences, for reading a value once ([get]) or following it ([getFlow]).
 */
@Singleton
class SharedPreferenceRepository @Inject constructor(
    @get:JvmName("sharedPreferences")
    val sharedPreferences: SharedPreferences,
) {
    fun getSharedPreferences(): SharedPreferences = sharedPreferences

    /** The stored value of [key], or null when it is missing or not a [T]. */
    inline fun <reified T> get(key: String): T? = sharedPreferences.all[key] as? T

    /** The value of [key] now, then after each change of it. */
    inline fun <reified T> getFlow(key: String): Flow<T?> =
        callbackFlow {
            // A null key, which Android sends when the preferences are cleared, also sends the
            // value again.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
                if (changedKey == key || changedKey == null) trySend(get<T>(key))
            }
            // The listener is registered before the first read, so a change between the two is not
            // missed. A repeated equal value is then dropped by distinctUntilChanged.
            sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
            trySend(get<T>(key))
            awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }.distinctUntilChanged()
}
