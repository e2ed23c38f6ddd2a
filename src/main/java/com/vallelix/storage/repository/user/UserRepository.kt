package com.vallelix.storage.repository.user

import com.vallelix.api.webservice.VallelixService
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Single
import java.util.TimeZone
import retrofit2.HttpException

/** The signed-in user's profile in a network, as the server holds it; each fetch is stored as the active profile. */
class UserRepository(
    private val service: VallelixService,
    private val dbHandler: IDBHandler,
) {
    fun fetchActiveUser(networkEid: String): Single<UserResponse> = Single.fromCallable {
        val profileEid = requireNotNull(dbHandler.getActiveProfileUser()?.eid) { "No profile stored for network $networkEid" }
        val response = service.getUser(networkEid, profileEid, TimeZone.getDefault().id).execute()
        val user = response.body()?.takeIf { response.isSuccessful } ?: throw HttpException(response)
        dbHandler.replaceUser(user, true)
        user
    }
}
