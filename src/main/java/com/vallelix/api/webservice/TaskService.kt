/*
 * Retrofit suspend declarations for a network's task endpoints; each call puts the network eid,
 * and the task eid where there is one, into the path and returns the parsed response or throws.
 * The list call embeds the author, recipients, completers and tags. The single-task, create and
 * update calls also embed attachments, so their responses carry the full task. Calls with no
 * return type signal success only by not throwing.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.request.TaskRequest
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.MessagesCollectionResponse
import com.vallelix.module.data.model.api.response.UsersCollectionResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A network's tasks: the pages of those assigned to the user ("me") or that the user gave others ("others"),
 * one task, creating and changing one, its status, deleting and restoring it; its assignees (those who completed it or not).
 */
interface TaskService {

    /**
     * Paging is by offset and limit. Retrofit leaves dueFrom and dueTo out of the query when they
     * are null, so passing both as null gives no due-date bound.
     */
    @GET("networks/{network_eid}/tasks/?embed=author,recipients,completedBy,tags")
    suspend fun getTasks(
        @Path("network_eid") networkEid: String,
        @Query("assigned") assigned: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("status") status: String,
        @Query("sort") sort: String,
        @Query("order") order: String,
        @Query("due_from") dueFrom: String?,
        @Query("due_to") dueTo: String?,
    ): MessagesCollectionResponse

    @GET("networks/{network_eid}/tasks/{task_eid}/?embed=author,recipients,completedBy,tags,attachments")
    suspend fun getTask(@Path("network_eid") networkEid: String, @Path("task_eid") taskEid: String): MessageResponse

    @POST("networks/{network_eid}/tasks/?embed=author,recipients,completedBy,tags,attachments")
    suspend fun createTask(@Path("network_eid") networkEid: String, @Body task: TaskRequest): MessageResponse

    @PUT("networks/{network_eid}/tasks/{task_eid}/?embed=author,recipients,completedBy,tags,attachments")
    suspend fun updateTask(
        @Path("network_eid") networkEid: String,
        @Path("task_eid") taskEid: String,
        @Body task: TaskRequest,
    ): MessageResponse

    /**
     * Sends completed as a form field, so true or false goes out as text in the request body, not
     * as JSON like the create and update calls.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/tasks/{task_eid}/status")
    suspend fun updateTaskStatus(
        @Path("network_eid") networkEid: String,
        @Path("task_eid") taskEid: String,
        @Field("completed") isCompleted: Boolean,
    ): MessageResponse

    /**
     * Returns nothing, so success shows only as the absence of an exception; the undelete call
     * below takes the same two eids.
     */
    @DELETE("networks/{network_eid}/tasks/{task_eid}/")
    suspend fun deleteTask(@Path("network_eid") networkEid: String, @Path("task_eid") taskEid: String)

    /**
     * Uses the messages path, not the tasks path, and sorts assignees by full name ascending. A
     * null completed drops the filter from the query.
     */
    @GET("networks/{network_eid}/messages/{task_eid}/assignees/?embed=users&sort[fullName]=asc")
    suspend fun getTaskAssignees(
        @Path("network_eid") networkEid: String,
        @Path("task_eid") taskEid: String,
        @Query("completed") completed: Boolean?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): UsersCollectionResponse

    /**
     * Like deleteTask, this has no response body; only an exception marks failure.
     */
    @POST("networks/{network_eid}/tasks/{task_eid}/undelete")
    suspend fun undoDeleteTask(@Path("network_eid") networkEid: String, @Path("task_eid") taskEid: String)
}
