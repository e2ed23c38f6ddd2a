package com.vallelix.module.data.model.api.request

/**
 * A task as it is created or changed: [recipients] the eids of the group or users it is for, [dueDate] an ISO
 * instant, [tags] and [attachments] eids.
 */
data class TaskRequest(
    val title: String,
    val body: String,
    val markdownBody: String?,
    val dueDate: String?,
    val recipients: List<String>,
    val taskType: String,
    val tags: List<String>,
    val attachments: List<String>,
)
