/*
 * A StateFlow holds the network toggles and is seeded once from the preferences at construction.
 * saveNetworkToggles updates the preferences and the StateFlow together. Both read paths, the flow
 * and the blocking getter, pass that value through combine, which reads the local switches again
 * each time. The JvmName properties give Java callers separate names for the same two reads.
 */
package com.vallelix.storage.repository.featuretoggle

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.vallelix.module.data.model.api.response.FeaturesResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * The feature toggles of the active network, merged with the local ones
 * ([FeatureToggleModel.getCombinedToggles]).
 *
 * The network's toggles arrive with the network ([saveNetworkToggles]) and are kept in the
 * preferences too, so the last known ones apply at once after a restart. Until a network's toggles
 * are known, the defaults of [FeatureToggleModel] apply.
 */
@Singleton
class FeatureToggleRepositoryCo @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
) {
    /**
     * This must stay above networkToggles: property initializers run in order, and
     * readStoredNetworkToggles needs gson to be set already.
     */
    private val gson = Gson()

    private val networkToggles = MutableStateFlow(readStoredNetworkToggles())

    fun saveNetworkToggles(features: FeaturesResponse?) {
        features ?: return
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so this call does not wait for the disk.
        sharedPreferences.edit().putString(KEY_NETWORK_TOGGLES, gson.toJson(features)).apply()
        networkToggles.value = features
    }

    /** Emits the current toggles at once and again whenever the network's toggles change. */
    fun getCombinedTogglesFlow(): Flow<FeatureToggleModel> = networkToggles.map(::combine)

    /**
     * The getter is renamed on the JVM because its default name, getCombinedTogglesFlow(), would
     * clash with the function above.
     */
    @get:JvmName("combinedTogglesFlow")
    val combinedTogglesFlow: Flow<FeatureToggleModel>
        get() = getCombinedTogglesFlow()

    /** The current toggles, read without suspending. */
    fun getCombinedTogglesBlocking(): FeatureToggleModel = combine(networkToggles.value)

    @get:JvmName("combinedTogglesBlocking")
    val combinedTogglesBlocking: FeatureToggleModel
        get() = getCombinedTogglesBlocking()

    /**
     * With no network toggles, only the two local fields come from the switches and every other
     * field keeps FeatureToggleModel's default. combine runs once per emission, so a flow
     * collector sees a changed local switch only at the next network-toggle change.
     */
    private fun combine(features: FeaturesResponse?): FeatureToggleModel {
        val localToggles = localFeatureToggleRepository.localToggles
        return features?.let { FeatureToggleModel.getCombinedToggles(it, localToggles) }
            ?: FeatureToggleModel(
                taskAssigneesFilter = localToggles.taskAssigneesFilter,
                isAudienceEnabledInKnowledgeBase = localToggles.knowledgeBaseAudience,
            )
    }

    private fun readStoredNetworkToggles(): FeaturesResponse? =
        sharedPreferences.getString(KEY_NETWORK_TOGGLES, null)?.let {
            try {
                gson.fromJson(it, FeaturesResponse::class.java)
            } catch (e: JsonParseException) {
                null
            }
        }

    private companion object {
        const val KEY_NETWORK_TOGGLES = "network_feature_toggles"
    }
}
