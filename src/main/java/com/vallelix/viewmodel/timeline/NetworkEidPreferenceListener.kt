/*
 * Mirrors one shared-preference string key into a MutableStateFlow. On each change notification
 * for that key, it rereads the value and publishes it.
 */
package com.vallelix.viewmodel.timeline

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import com.vallelix.storage.repository.SharedPreferenceRepository
import kotlinx.coroutines.flow.MutableStateFlow

internal class NetworkEidPreferenceListener(
    private val key: String,
    private val sharedFlow: MutableStateFlow<String?>,
    private val sharedPreferenceRepository: SharedPreferenceRepository,
    private val defaultFallbackValue: Any?
) : OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, changedKey: String?) {
        if (key == changedKey) {
            try {
                // This reads from the repository's preferences, not the passed instance. A
                // non-String default becomes null. A stored non-String value makes getString
                // throw, and the flow then gets null.
                val changedValue = sharedPreferenceRepository.sharedPreferences.getString(key, defaultFallbackValue as? String)
                sharedFlow.value = changedValue
            } catch (e: Exception) {
                sharedFlow.value = null
            }
        }
    }
}
