/*
 * Fetches one page from one of several server user lists and reports it through a callback.
 * getUsers picks the service call by collection type and enqueues it with Retrofit. The success
 * and failure paths both post to the main looper before calling back. Each request ends in exactly
 * one onSuccess or onError call.
 */
package com.vallelix.usecase

import android.os.Handler
import android.os.Looper
import com.vallelix.api.webservice.VallelixService
import com.vallelix.module.data.model.api.response.MessageResponse.RsvpStatus
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.api.response.UsersCollectionResponse
import javax.inject.Inject
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

/** A page of a list of users, from the server; the [Callback] gets it on the main thread. */
class GetUsersUseCase @Inject constructor(private val service: VallelixService) {

    /**
     * Bound to the main looper, so results reach the Callback on the main thread whatever thread
     * Retrofit used.
     */
    private val mainThread = Handler(Looper.getMainLooper())

    /**
     * Which list: [AUDIENCE] is the audience of an event ([getUsers]' parentId) that gave one answer; [USERS] the
     * network's people (of groupId, when given); [GROUP_MEMBERS] the members of group groupId; [BIRTHDAYS] the
     * people with a birthday, the next one first.
     */
    enum class UsersCollectionType {
        AUDIENCE,
        USERS,
        GROUP_MEMBERS,
        BIRTHDAYS,
        READERS,
        ACKNOWLEDGERS,
    }

    /**
     * Implemented by callers. Both methods are called on the main thread.
     */
    interface Callback {
        /** [total] counts the whole list, not only this page. */
        fun onSuccess(users: List<UserResponse>, total: Int)
        /**
         * Receives transport failures unchanged. Unsuccessful responses, and successful ones
         * without a body, arrive wrapped in HttpException.
         */
        fun onError(error: Throwable)
    }

    /**
     * parentId is required for AUDIENCE, READERS and ACKNOWLEDGERS, and groupId for GROUP_MEMBERS.
     * If one is missing, requireNotNull throws IllegalArgumentException before any request is
     * made. searchTerm applies only to USERS and GROUP_MEMBERS, and rsvpFilter only to AUDIENCE.
     */
    @Suppress("LongParameterList")
    fun getUsers(
        networkEid: String,
        groupId: String?,
        parentId: String?,
        rsvpFilter: RsvpStatus?,
        searchTerm: String?,
        collectionType: UsersCollectionType,
        offset: Int,
        limit: Int,
        callback: Callback,
    ) {
        val call = when (collectionType) {
            UsersCollectionType.AUDIENCE ->
                service.getAudience(networkEid, requireNotNull(parentId), rsvpFilter?.serializedName, offset, limit)
            UsersCollectionType.USERS -> service.getUsers(networkEid, groupId, null, null, searchTerm, offset, limit)
            UsersCollectionType.GROUP_MEMBERS -> service.getGroupMembers(networkEid, requireNotNull(groupId), searchTerm, offset, limit)
            // Birthdays ignore groupId, parentId and searchTerm.
            UsersCollectionType.BIRTHDAYS -> service.getBirthdays(networkEid, offset, limit, null)
            // READERS and ACKNOWLEDGERS list the users who read or acknowledged the message
            // parentId.
            UsersCollectionType.READERS -> service.getMessageReaders(networkEid, requireNotNull(parentId), offset, limit)
            UsersCollectionType.ACKNOWLEDGERS -> service.getMessageAcknowledgers(networkEid, requireNotNull(parentId), offset, limit)
        }
        call.enqueue(object : retrofit2.Callback<UsersCollectionResponse> {
            override fun onResponse(call: Call<UsersCollectionResponse>, response: Response<UsersCollectionResponse>) {
                // The body is read on Retrofit's callback thread, before posting to the main
                // thread.
                val body = response.body()
                mainThread.post {
                    // A successful status with an empty body still counts as an error.
                    if (response.isSuccessful && body != null) {
                        // Without pagination data, total is this page's own size.
                        callback.onSuccess(body.users, body.pagination?.total ?: body.users.size)
                    } else {
                        callback.onError(HttpException(response))
                    }
                }
            }

            override fun onFailure(call: Call<UsersCollectionResponse>, error: Throwable) {
                mainThread.post { callback.onError(error) }
            }
        })
    }
}
