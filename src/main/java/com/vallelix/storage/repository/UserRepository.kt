/*
 * Gives stored users as coroutine flows, plus an RxJava form of the active-user flow. Both flows
 * listen to the global update trigger, and every collection starts its own subscription to it, so
 * two collectors mean two reads per tick. The activeUserFlow property is for Java callers. Its
 * getter is renamed on the JVM because getActiveUserFlow() is already the function's name.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asObservable
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Users as stored in the local database, followed through [DBUpdateTrigger]: each flow reads the
 * database again after every stored change and emits when the user it reads changed. The reads run
 * on the collector's dispatcher.
 */
@Singleton
class UserRepository @Inject constructor(
    val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
) {
    /** The active profile user (the signed-in user's profile in the active network); empty when none is stored. */
    fun getActiveUserFlow(): Flow<Optional<UserModel>> =
        flow {
            // The trigger is collected inside flow { } so that ActiveUserFlowCollector, given this
            // flow's collector and the repository, can emit into the result. The outer
            // distinctUntilChanged then drops any Optional equal to the one before it.
            dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
                .collect(ActiveUserFlowCollector(this, this@UserRepository))
        }.distinctUntilChanged()

    /** Same as [getActiveUserFlow]. */
    @get:JvmName("activeUserFlow")
    val activeUserFlow: Flow<Optional<UserModel>>
        get() = getActiveUserFlow()

    /** [getActiveUserFlow] for Rx callers. */
    fun observeActiveUser(): Observable<Optional<UserModel>> = getActiveUserFlow().asObservable()

    /** A stored user by EID; empty while it is not stored. */
    fun getUserByEidFlow(eid: String): Flow<Optional<UserModel>> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .map { dbHandler.getUser(eid)?.toModel().toOptional() }
            .distinctUntilChanged()
}
