/*
 * Builds an Rx stream that gives the stored user first and the server's copy afterwards.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.storage.repository.user.UserRepository
import com.vallelix.util.DateTimeProvider
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

/**
 * A user of a network: as stored first, if stored, then as the server has it now.
 */
class GetUserUseCase @Inject constructor(
    private val userRepository: UserRepository,
    private val userRepositoryRx: com.vallelix.storage.repository.UserRepository,
    private val dateTimeProvider: DateTimeProvider,
) {
    /**
     * concat subscribes to the server fetch only after the database read completes. A null from
     * the callable makes the Maybe empty, so only the server value arrives. A server error ends
     * the stream after any stored value.
     */
    fun observeUser(networkEid: String, userEid: String): Observable<UserResponse> =
        Observable.concat(
            Maybe.fromCallable<UserResponse> { userRepositoryRx.dbHandler.getUser(userEid) }.toObservable(),
            userRepository.fetchUser(networkEid, userEid, dateTimeProvider.timeZoneId).toObservable(),
        )
}
