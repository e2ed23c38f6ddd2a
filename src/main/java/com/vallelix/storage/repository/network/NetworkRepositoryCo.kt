/*
 * Serves the active network as a flow that reloads whenever the Network update trigger fires, and
 * fetches network data and feature toggles from the API. For each trigger value,
 * getActiveNetworkFlow switches to getNetworkFlow and cancels the previous one, drops empty
 * results, saves the network's toggles and suppresses consecutive repeats. getNetworkAggregate
 * stores its result in the other network repository and saves its announcement.
 * updateNetworkToggle writes fetched toggles into the network already in the database.
 */
package com.vallelix.storage.repository.network

import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.response.FeatureToggleResponse
import com.vallelix.module.data.model.api.response.NetworkAggregateResponse
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.storage.repository.FeatureAnnouncementRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.util.SharedStorageUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

@OptIn(ExperimentalCoroutinesApi::class)
class NetworkRepositoryCo @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val sharedStorageUtils: SharedStorageUtils,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val rxNetworkRepository: NetworkRepository,
    private val featureAnnouncementRepository: FeatureAnnouncementRepository,
    private val api: VallelixServiceCo,
) {

    fun getActiveNetworkFlow(): Flow<NetworkResponse> =
        dbUpdateTrigger
            .getUpdateTriggerFlow(DBUpdateTriggerIndex.Network)
            .flatMapLatest { getNetworkFlow(it) }
            .filterSome()
            .onEach {
                // Runs before distinctUntilChanged, so toggles are saved again even when the
                // network equals the last one emitted; a network with null features saves nothing.
                it.features?.let { featureToggleRepository.saveNetworkToggles(it) }
            }
            .distinctUntilChanged()

    /** Same as [getActiveNetworkFlow]. */
    @get:JvmName("activeNetworkFlow")
    val activeNetworkFlow: Flow<NetworkResponse>
        get() = getActiveNetworkFlow()

    fun getActiveNetwork(): NetworkResponse? {
        // Null when no network eid is stored; otherwise whatever the database holds for that eid.
        return sharedStorageUtils.networkEid?.let { dbHandler.getNetwork(it) }
    }

    fun fetchNetwork(networkEid: String): Flow<NetworkResponse> {
        // Cold: the API call runs on each collection and emits one value, and a failed call
        // reaches the collector as an exception.
        return flow {
            emit(api.getNetwork(networkEid))
        }
    }

    suspend fun getNetworkAggregate(networkEid: String, aggregation: String): NetworkAggregateResponse {
        // Both saves run only after the call returns, so a failed call stores nothing.
        return api.getNetworkAggregate(networkEid, aggregation).also {
            rxNetworkRepository.storeNetwork(networkEid, it)
            featureAnnouncementRepository.saveMostRecentAnnouncement(it.featureAnnouncement)
        }
    }

    suspend fun updateNetworkToggle(networkEid: String) {
        api.getNetworkFeatureToggles(networkEid).let {
            updateNetworkToggle(it, networkEid)
        }
    }

    /**
     * Does nothing unless the network is in the database and the response has toggles; the fetched
     * list then replaces the stored features as a whole.
     */
    private fun updateNetworkToggle(networkFeatureToggleResponse: FeatureToggleResponse, networkEid: String) {
        val network = dbHandler.getNetwork(networkEid)
        val updatedToggles = networkFeatureToggleResponse.featureToggles
        if (network != null && updatedToggles != null) {
            dbHandler.addNetwork(
                network.copy(features = updatedToggles),
            )
        }
    }

}
