/*
 * Fetches users with synchronous Retrofit calls wrapped in Single.fromCallable. The request runs
 * only on subscription, and every failure reaches the subscriber as an error.
 */
package com.vallelix.storage.repository.user

import com.vallelix.api.webservice.VallelixService
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Single
import java.util.TimeZone
import retrofit2.HttpException

/**
 * Users of a network loaded from the API into the local database (Rx, blocking calls: subscribe
 * off the main thread).
 */
class UserRepository(
    private val service: VallelixService,
    private val dbHandler: IDBHandler,
) {
    /**
     * The user as the server has it now (times in [timezoneId]), stored unless it is the active
     * profile, which the app keeps apart.
     */
    fun fetchUser(networkEid: String, userEid: String, timezoneId: String): Single<UserResponse> = Single.fromCallable {
        // execute() blocks the subscribing thread until the response arrives.
        val response = service.getUser(networkEid, userEid, timezoneId).execute()
        val user = response.body()
        // A failed status and an empty body both become an HttpException carrying the response.
        if (!response.isSuccessful || user == null) throw HttpException(response)
        // Compares eids with the stored active profile. When no profile is stored, the user is
        // always written, with false marking it as not the active profile.
        if (dbHandler.getActiveProfileUser()?.eid != user.eid) dbHandler.replaceUser(user, false)
        user
    }

    /** The signed-in user's own profile in the network as the server has it now, stored as the active profile. */
    fun fetchActiveUser(networkEid: String): Single<UserResponse> = Single.fromCallable {
        // Fails with IllegalArgumentException before any network call when no active profile is
        // stored. Times are requested in the device's default time zone.
        val profileEid = requireNotNull(dbHandler.getActiveProfileUser()?.eid) { "No profile stored for network $networkEid" }
        val response = service.getUser(networkEid, profileEid, TimeZone.getDefault().id).execute()
        // An empty body counts as a failure even when the status is successful.
        val user = response.body()?.takeIf { response.isSuccessful } ?: throw HttpException(response)
        dbHandler.replaceUser(user, true)
        user
    }
}
