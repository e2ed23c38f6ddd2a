package com.vallelix.storage.repository.network

import com.vallelix.module.data.model.api.response.NetworkResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The stored active network as it is now (null when none is active or stored), read once per
 * database update tick of [NetworkRepositoryCo.getActiveNetworkFlow].
 */
internal fun NetworkRepositoryCo.getNetworkFlow(@Suppress("UNUSED_PARAMETER") trigger: Unit): Flow<NetworkResponse?> =
    flow { emit(getActiveNetwork()) }
