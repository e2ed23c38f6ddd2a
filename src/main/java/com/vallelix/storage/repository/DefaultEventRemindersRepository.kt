/*
 * Holds one map from network eid to reminder list in a StateFlow, and save swaps in a map with
 * that network's list replaced and the others kept. getFlow maps every new map, so a collector
 * receives its network's unchanged list again when another network is saved.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.api.response.MessageResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** The user's default event reminders of each network, as last read from or saved to the server. */
@Singleton
class DefaultEventRemindersRepository @Inject constructor() {
    private val reminders = MutableStateFlow<Map<String, List<MessageResponse.Reminder>>>(emptyMap())

    fun save(networkEid: String, networkReminders: List<MessageResponse.Reminder>) {
        reminders.value = reminders.value + (networkEid to networkReminders)
    }

    /** The network's default reminders each time they are saved; nothing until they are known. */
    fun getFlow(networkEid: String): Flow<List<MessageResponse.Reminder>> = reminders.map { it[networkEid] }.filterNotNull()
}
