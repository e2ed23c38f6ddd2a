/*
 * Builds a LocalFeatureToggleModel from two boolean preferences on every access, so each read
 * shows the values stored at that moment. Nothing is cached.
 */
package com.vallelix.storage.repository.featuretoggle

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reads the device-local feature switches from the app's preferences; a switch that was never set
 * is off.
 */
@Singleton
class LocalFeatureToggleRepository @Inject constructor(
    private val sharedPreferences: SharedPreferences,
) {
    val localToggles: LocalFeatureToggleModel
        get() = LocalFeatureToggleModel(
            taskAssigneesFilter = sharedPreferences.getBoolean(KEY_TASK_ASSIGNEES_FILTER, false),
            knowledgeBaseAudience = sharedPreferences.getBoolean(KEY_KNOWLEDGE_BASE_AUDIENCE, false),
        )

    private companion object {
        // Storing true under one of these keys in the same preferences turns that switch on at the
        // next read.
        const val KEY_TASK_ASSIGNEES_FILTER = "local_toggle_task_assignees_filter"
        const val KEY_KNOWLEDGE_BASE_AUDIENCE = "local_toggle_knowledge_base_audience"
    }
}
