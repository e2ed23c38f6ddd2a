/*
 * Keeps live presence for any number of networks by counting connect calls per network and holding
 * the network's channel while the count is above zero. Every notification and every API answer
 * becomes a Status passed to all listeners. The listener call carries no network eid, so presence
 * from different networks reaches listeners the same way.
 */
package com.vallelix.service

import com.vallelix.api.webservice.VallelixService
import com.vallelix.module.data.model.api.response.PresenceResponse
import com.vallelix.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Presence of the users of a network: live from the network's "presence:{networkEid}" channel
 * ({"userEid":...,"status":"online"|"offline","lastOnline":...}) while connected to it, and on
 * request from the API. Listeners are called on the socket's or the HTTP client's thread.
 */
@Singleton
class PresenceService @Inject constructor(
    private val notificationBus: NotificationBus,
    private val vallelixService: VallelixService,
) {
    interface Listener {
        fun onPresenceChange(userEid: String, status: Status)
    }

    private val listeners = CopyOnWriteArraySet<Listener>()

    /**
     * How many callers are connected to each network; the channel is let go when the last one
     * disconnects.
     */
    private val connections = ConcurrentHashMap<String, Int>()

    /**
     * An empty lastOnline is treated as unknown, giving Offline(null); a missing userEid drops the
     * frame.
     */
    private val consumer = NotificationBus.Consumer { data ->
        val userEid = data.optString("userEid")
        if (userEid.isNotEmpty()) {
            notify(userEid, toStatus(data.optString("status"), data.optString("lastOnline").ifEmpty { null }))
        }
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    @Synchronized
    fun connect(networkEid: String) {
        // merge returns the new count. The first connect for n1 gives 1 and subscribes; a second
        // gives 2 and only counts.
        val count = connections.merge(networkEid, 1, Int::plus)
        if (count == 1) notificationBus.subscribe(channel(networkEid), consumer)
    }

    @Synchronized
    fun disconnect(networkEid: String) {
        val count = connections[networkEid] ?: return
        // With a count of 2, one disconnect leaves 1 and keeps the channel; with 1, the entry goes
        // and the consumer leaves the channel. A network that was never connected is ignored.
        if (count > 1) {
            connections[networkEid] = count - 1
        } else {
            connections.remove(networkEid)
            notificationBus.unsubscribe(channel(networkEid), consumer)
        }
    }

    fun getPresenceStatusFromApi(networkEid: String, userEid: String) {
        // Works without connect. The answer goes to the same listeners, always without lastOnline,
        // and a failed or empty response is only logged.
        vallelixService.getPresenceStatus(networkEid, userEid).enqueue(object : Callback<PresenceResponse> {
            override fun onResponse(call: Call<PresenceResponse>, response: Response<PresenceResponse>) {
                val presence = response.body()
                if (response.isSuccessful && presence != null) {
                    notify(userEid, toStatus(presence.status, null))
                } else {
                    Logger.debug(TAG, "Presence of $userEid not loaded: HTTP ${response.code()}")
                }
            }

            override fun onFailure(call: Call<PresenceResponse>, t: Throwable) {
                Logger.debug(TAG, "Presence of $userEid not loaded: ${t.message}")
            }
        })
    }

    private fun notify(userEid: String, status: Status) {
        listeners.forEach { it.onPresenceChange(userEid, status) }
    }

    /**
     * Only the exact string "online" counts as online; null, "away" or any other value gives
     * Offline.
     */
    private fun toStatus(status: String?, lastOnline: String?): Status =
        if (status == ONLINE) Status.Online else Status.Offline(lastOnline)

    private fun channel(networkEid: String) = "presence:$networkEid"

    companion object {
        private val TAG = PresenceService::class.java.simpleName
        private const val ONLINE = "online"
    }
}
