/*
 * Reads a network by eid straight from the local database through IDBHandler, with no server call
 * and no caching of its own.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.storage.IDBHandler
import javax.inject.Inject

/** A network as stored on the device; null while it is not stored. */
class GetNetworkUseCase @Inject constructor(private val dbHandler: IDBHandler) {
    fun getNetwork(networkEid: String): NetworkResponse? = dbHandler.getNetwork(networkEid)
}
