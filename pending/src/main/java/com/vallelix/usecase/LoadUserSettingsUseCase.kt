/*
 * Loads the active user's settings from the server and stores them in the settings repository
 * before returning them. It offers two routes: a RxJava Single built on a callback call, and a
 * suspend function. Both first read the active profile user from the database handler and fail
 * when there is none.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixService
import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.response.UserSettingsResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.UserSettingsRepository
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class LoadUserSettingsUseCase(
    private val api: VallelixService,
    private val apiCo: VallelixServiceCo,
    private val dbHandler: IDBHandler,
    private val userSettingsRepository: UserSettingsRepository,
    @IoScheduler private val scheduler: Scheduler
) {

    // region legacy calls (via callbacks and RxJava)
    fun execute(networkEid: String): Single<UserSettingsResponse> {
        // Single.create turns an exception thrown in this block, such as the missing-user error,
        // into an onError signal instead of letting it escape to the caller.
        return Single.create { emitter ->
            val user = dbHandler.getActiveProfileUser()
            val userEid = user?.eid ?: error("No user found")

            api.getSettings(networkEid, userEid).enqueue(object : Callback<UserSettingsResponse> {
                override fun onResponse(call: Call<UserSettingsResponse>, response: Response<UserSettingsResponse>) {
                    val settings = response.body()
                    // A 2xx status with a null body also counts as a failure here and is reported
                    // as an HttpException.
                    if (response.isSuccessful && settings != null) {
                        // Saving happens before onSuccess, so a subscriber that reads the
                        // repository after success finds the new settings there.
                        userSettingsRepository.saveUserSettings(settings)
                        emitter.onSuccess(settings)
                    } else {
                        emitter.onError(HttpException(response))
                    }
                }

                override fun onFailure(call: Call<UserSettingsResponse>, t: Throwable) {
                    emitter.onError(t)
                }
            })
        }.subscribeOn(scheduler).observeOn(scheduler)
    }
    // endregion

    // region call with coroutines
    suspend fun executeCo(networkEid: String): UserSettingsResponse {
        val user = dbHandler.getActiveProfileUser()
        val userEid = user?.eid ?: error("No user found")

        // If this call throws, the exception reaches the caller and nothing is saved.
        val settings = apiCo.getSettings(networkEid, userEid)
        userSettingsRepository.saveUserSettings(settings)
        return settings
    }
    // endregion
}
