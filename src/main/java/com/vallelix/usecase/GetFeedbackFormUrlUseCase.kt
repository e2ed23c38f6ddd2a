/*
 * Builds the feedback form URL for the active network and, when there is one, the active user. An
 * RxJava Single path and a coroutine Flow path both take only the first active network and the
 * first present user, then pass the token and ids to buildFeedbackUrl.
 */
package com.vallelix.usecase

import com.gojuno.koptional.rxjava3.filterSome
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryRx
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.rx3.asFlow
import okhttp3.HttpUrl
import java.net.URL

class GetFeedbackFormUrlUseCase(
    private val networkRepositoryRx: NetworkRepositoryRx,
    private val networkRepositoryCo: NetworkRepositoryCo,
    val userRepository: UserRepository
) {
    /**
     * firstOrError fails the Single if either the network stream or the present-user stream
     * completes before emitting.
     */
    fun execute(typeformToken: String): Single<URL> =
        networkRepositoryRx.observeActiveNetwork().firstOrError()
            .flatMap { network ->
                userRepository.observeActiveUser()
                    .filterSome()
                    .firstOrError()
                    .map { user -> buildFeedbackUrl(typeformToken, network.eid, user.eid) }
            }

    /**
     * take(1) limits this to one network, so flatMapLatest only ever runs one inner flow. A null
     * network or eid yields no URL at all. Locator users skip the user lookup, and their URL
     * carries no usereid.
     */
    fun executeCo(typeformToken: String, isLocatorUser: Boolean = false): Flow<URL> =
        networkRepositoryCo.activeNetworkFlow
            .take(1)
            .flatMapLatest { network ->
                val networkEid = network?.eid
                when {
                    networkEid == null -> emptyFlow()
                    isLocatorUser -> flowOf(buildFeedbackUrl(typeformToken, networkEid, null))
                    else -> userRepository.observeActiveUser()
                        .filterSome()
                        .take(1)
                        .asFlow()
                        .map { user -> buildFeedbackUrl(typeformToken, networkEid, user.eid) }
                }
            }

    /**
     * The usereid parameter is added only for a non-null userEid. If the http.agent system
     * property is unset, useragent is added as a bare name with no value.
     */
    private fun buildFeedbackUrl(typeformToken: String, networkEid: String, userEid: String?): URL =
        HttpUrl.Builder()
            .scheme("https")
            .host("feedback-forms.example")
            .addPathSegment("to")
            .addPathSegment(typeformToken)
            .addQueryParameter("networkeid", networkEid)
            .addQueryParameter("appversion", "9.1.2")
            .addQueryParameter("useragent", System.getProperty("http.agent"))
            .apply { userEid?.let { addQueryParameter("usereid", it) } }
            .build()
            .toUrl()
}
