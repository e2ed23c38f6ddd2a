/*
 * Turns each Unit signal into a fresh lookup of the active profile user, and forwards that user to
 * the wrapped collector as an Optional UserModel.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.toModel
import kotlinx.coroutines.flow.FlowCollector

class ActiveUserFlowCollector(
    private val collector: FlowCollector<Optional<UserModel>>,
    private val repository: UserRepository
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // When no active profile user exists, the null becomes an empty Optional, so the
        // downstream collector still receives a value on every signal.
        collector.emit(repository.dbHandler.getActiveProfileUser()?.toModel().toOptional())
    }
}
