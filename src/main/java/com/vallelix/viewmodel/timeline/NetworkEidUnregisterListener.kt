/*
 * Detaches a listener from the repository's shared preferences. Only the same instance that was
 * passed when registering is removed.
 */
package com.vallelix.viewmodel.timeline

import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import com.vallelix.storage.repository.SharedPreferenceRepository

internal fun unregisterNetworkEidListener(
    sharedPreferenceRepository: SharedPreferenceRepository,
    changeListener: OnSharedPreferenceChangeListener
) = sharedPreferenceRepository.sharedPreferences.unregisterOnSharedPreferenceChangeListener(changeListener)
