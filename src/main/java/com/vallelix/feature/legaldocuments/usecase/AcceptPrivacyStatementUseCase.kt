/*
 * Turns NetworkRepository's callback calls into suspend functions. Each one resumes with the
 * result or throws the reported failure in the caller's coroutine.
 */
package com.vallelix.feature.legaldocuments.usecase

import com.vallelix.module.data.model.api.response.PrivacyStatementResponse
import com.vallelix.storage.repository.network.NetworkRepository
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** The network's current privacy statement, and its acceptance by the signed-in user (by the version read). */
class AcceptPrivacyStatementUseCase @Inject constructor(private val networkRepository: NetworkRepository) {

    suspend fun current(networkEid: String): PrivacyStatementResponse = suspendCancellableCoroutine { continuation ->
        networkRepository.getCurrentPrivacyStatement(networkEid, { continuation.resume(it) }, { continuation.resumeWithException(it) })
    }

    /**
     * The version is the one read through current; PrivacyStatementDialogFragment passes it
     * unchanged.
     */
    suspend fun accept(networkEid: String, version: String): Unit = suspendCancellableCoroutine { continuation ->
        networkRepository.acceptPrivacyStatement(networkEid, version, { continuation.resume(Unit) }, { continuation.resumeWithException(it) })
    }
}
