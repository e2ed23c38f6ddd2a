/*
 * Suspending form of the user fetch: it awaits the repository's Rx request and returns its single
 * result.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.storage.repository.user.UserRepository
import com.vallelix.util.DateTimeProvider
import javax.inject.Inject
import kotlinx.coroutines.rx3.await

/** A user of a network as the server has it now (stored on the way). */
class GetUserUseCaseCo @Inject constructor(
    private val userRepository: UserRepository,
    private val dateTimeProvider: DateTimeProvider,
) {
    /**
     * await rethrows the request's error, so a failed fetch reaches the caller as an exception.
     */
    suspend fun execute(networkEid: String, userEid: String): UserResponse =
        userRepository.fetchUser(networkEid, userEid, dateTimeProvider.timeZoneId).await()
}
