/*
 * Holds the active network's badge counters as a state flow. start seeds them from the network and
 * subscribes to its badge channel, each published update is merged into the current value, and
 * stop unsubscribes and clears them. Only one network is followed at a time.
 */
package com.vallelix.service

import com.vallelix.module.data.model.api.response.EndUserMetaDataResponse
import com.vallelix.module.data.model.api.response.NetworkResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the unread/new counters of the active network current for the badges on the main
 * screen: it starts from the counters stored with the network and applies each update published
 * on the network's "badges:{networkEid}" channel. An update carries only the counters that
 * changed, under the names of [EndUserMetaDataResponse] (e.g. {"numUnreadConversations":3}).
 */
@Singleton
class BadgeService @Inject constructor() {

    @Inject
    lateinit var notificationBus: NotificationBus

    private val mutableCounters = MutableStateFlow<EndUserMetaDataResponse?>(null)

    /**
     * The active network's counters; null while no network is followed.
     */
    val counters: StateFlow<EndUserMetaDataResponse?> = mutableCounters.asStateFlow()

    private var channel: String? = null

    /**
     * Updates that arrive while counters is null, after stop or before start, are dropped rather
     * than applied to nothing.
     */
    private val consumer = NotificationBus.Consumer { data ->
        mutableCounters.update { current -> current?.let { applyUpdate(it, data) } }
    }

    @Synchronized
    fun start(network: NetworkResponse) {
        // Letting the previous channel go first keeps at most one subscription. The same consumer
        // instance is reused, which is what unsubscribe needs to find it.
        stop()
        mutableCounters.value = network.endUserMetaData
        channel = "badges:${network.eid}".also { notificationBus.subscribe(it, consumer) }
    }

    @Synchronized
    fun stop() {
        channel?.let { notificationBus.unsubscribe(it, consumer) }
        channel = null
        mutableCounters.value = null
    }

    /**
     * A key missing from the update keeps the current value. For example, counters with
     * numUnreadAlerts 2 and numNewTasks 4, updated with {"numNewTasks":1}, become 2 and 1.
     */
    private fun applyUpdate(counters: EndUserMetaDataResponse, data: JSONObject) = counters.copy(
        numAdminAlerts = data.optInt("numAdminAlerts", counters.numAdminAlerts),
        numUnreadAlerts = data.optInt("numUnreadAlerts", counters.numUnreadAlerts),
        numUnreadConversations = data.optInt("numUnreadConversations", counters.numUnreadConversations),
        numUnreadNewsItems = data.optInt("numUnreadNewsItems", counters.numUnreadNewsItems),
        numNewTasks = data.optInt("numNewTasks", counters.numNewTasks),
        numNewJourneys = data.optInt("numNewJourneys", counters.numNewJourneys),
    )
}
