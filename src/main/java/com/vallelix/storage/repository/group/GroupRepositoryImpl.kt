/*
 * Serves group searches straight from the API, and group flows from the local database plus a hot
 * stream of updates. getGroupFlow emits the stored group first and then only the updates whose eid
 * matches. updateGroup feeds that stream without suspending, so callers outside coroutines can use
 * it. Search results are not stored here.
 */
package com.vallelix.storage.repository.group

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.IDBHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import com.vallelix.api.webservice.VallelixService
import com.vallelix.module.data.model.api.response.RecipientGroupsCollectionResponse
import com.vallelix.module.data.model.domain.GroupsCollectionType
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.util.Locale

/**
 * [GroupRepository] on the Retrofit API. Callbacks run on Retrofit's callback executor.
 */
class GroupRepositoryImpl(private val service: VallelixService, private val dbHandler: IDBHandler) : GroupRepository {

    /**
     * extraBufferCapacity lets tryEmit hand up to 16 pending updates to slow collectors without
     * suspending. With no collector nothing is kept, since this flow has no replay.
     */
    private val updatedGroups = MutableSharedFlow<GroupModel>(extraBufferCapacity = UPDATE_BUFFER)

    override fun getGroupFlow(groupEid: String): Flow<Optional<GroupModel>> = flow {
        emit(dbHandler.getGroup(groupEid)?.toModel().toOptional())
        // Each collector subscribes here only after its database read, so it receives just the
        // updates sent from then on.
        emitAll(updatedGroups.filter { it.eid == groupEid }.map { it.toOptional() })
    }

    override fun updateGroup(group: GroupModel) {
        updatedGroups.tryEmit(group)
    }


    override fun getGroupsForRecipients(
        networkEid: String,
        groupsCollectionType: GroupsCollectionType,
        name: String?,
        count: Int,
        offset: Int,
        listener: GroupRepository.RecipientGroupsListener,
        errorListener: GroupRepository.ErrorListener,
    ) {
        val queryParams = HashMap<String, String>()
        queryParams[COLLECTION] = groupsCollectionType.queryValue()
        // A null or empty name sends no q parameter, so the whole collection is paged. Any other
        // name narrows the results.
        if (!name.isNullOrEmpty()) queryParams[QUERY] = name
        service.getGroupsForRecipients(networkEid, count, offset, queryParams)
            .enqueue(object : Callback<RecipientGroupsCollectionResponse> {
                override fun onResponse(
                    call: Call<RecipientGroupsCollectionResponse>,
                    response: Response<RecipientGroupsCollectionResponse>,
                ) {
                    val collection = response.body()
                    // A 2xx answer without a body also ends up here, as an HttpException built
                    // from that response.
                    if (!response.isSuccessful || collection == null) {
                        errorListener.onFailure(HttpException(response))
                        return
                    }
                    listener.onSuccess(collection.groups)
                }

                override fun onFailure(call: Call<RecipientGroupsCollectionResponse>, error: Throwable) {
                    errorListener.onFailure(error)
                }
            })
    }

    /** The collection's name as the server takes it, e.g. my_groups_addressable_for_news. */
    private fun GroupsCollectionType.queryValue() = name.lowercase(Locale.ROOT)

    private companion object {
        const val COLLECTION = "collection"
        const val QUERY = "q"
        const val UPDATE_BUFFER = 16
    }
}
