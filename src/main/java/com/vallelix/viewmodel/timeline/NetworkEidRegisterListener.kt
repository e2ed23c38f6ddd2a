/*
 * Attaches a change listener to the repository's shared preferences. Undo it with
 * unregisterNetworkEidListener, passing the same listener instance.
 */
package com.vallelix.viewmodel.timeline

import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import com.vallelix.storage.repository.SharedPreferenceRepository

internal fun registerNetworkEidListener(
    sharedPreferenceRepository: SharedPreferenceRepository,
    changeListener: OnSharedPreferenceChangeListener
) = sharedPreferenceRepository.sharedPreferences.registerOnSharedPreferenceChangeListener(changeListener)
