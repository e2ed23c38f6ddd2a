/*
 * Maps notification types to and from their lowercase JSON names with Gson.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * The kinds of notification a device can receive, as keys of its notification settings; the same
 * names push messages carry as their type.
 */
enum class NotificationTypeResponse {
    /**
     * Each SerializedName gives the exact text used in JSON; the Kotlin constant names are not
     * used in JSON.
     */
    @SerializedName("update") UPDATE,
    @SerializedName("news") NEWS,
    @SerializedName("event") EVENT,
    @SerializedName("poll") POLL,
    @SerializedName("task") TASK,
    @SerializedName("comment") COMMENT,
    @SerializedName("conversation") CONVERSATION,
    @SerializedName("journey") JOURNEY,
}
