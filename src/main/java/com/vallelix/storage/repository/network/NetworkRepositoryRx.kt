/*
 * Wraps the coroutine network flow for RxJava. Each subscription collects the flow anew, and
 * disposing the subscription cancels that collection.
 */
package com.vallelix.storage.repository.network

import com.vallelix.module.data.model.api.response.NetworkResponse
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import kotlinx.coroutines.rx3.asObservable

/** [NetworkRepositoryCo] for Rx callers. */
class NetworkRepositoryRx @Inject constructor(private val networkRepositoryCo: NetworkRepositoryCo) {
    fun observeActiveNetwork(): Observable<NetworkResponse> = networkRepositoryCo.getActiveNetworkFlow().asObservable()
}
