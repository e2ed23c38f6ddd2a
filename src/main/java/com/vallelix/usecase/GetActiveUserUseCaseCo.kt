/*
 * Turns the repository's optional active-user stream into a stream of plain user models.
 */
package com.vallelix.usecase

import com.gojuno.koptional.Some
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.UserRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/** The active user's profile in the active network, again on each change; nothing while none is stored. */
class GetActiveUserUseCaseCo @Inject constructor(private val userRepository: UserRepository) {
    /**
     * filterIsInstance drops the empty optionals. Collectors therefore wait until a user is stored
     * instead of receiving null.
     */
    operator fun invoke(): Flow<UserModel> =
        userRepository.getActiveUserFlow().filterIsInstance<Some<UserModel>>().map { it.value }
}
