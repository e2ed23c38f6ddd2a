/*
 * Tracks one attachment of a message being composed, from its local uri to its upload state. The
 * fields are vals, so recording progress means a copy with a new state.
 */
package com.vallelix.module.data.model.domain

/** A file a message being composed uploads: where it is read from, and how far its upload got. */
data class UploadModel(
    val id: Long,
    val uri: String,
    val messageId: String,
    val fileName: String,
    val fileSize: Long,
    val mimeType: String,
    val mediaType: String?,
    val state: State,
    val width: Int? = null,
    val height: Int? = null,
    /** An attachment the message already had (kept on edit), not a new upload. */
    val existing: Boolean = false,
) {
    /**
     * Only Finished carries an upload eid and only InProgress a progress number; the other states
     * hold nothing.
     */
    sealed class State {
        data object Scheduled : State()
        data class InProgress(val progress: Int) : State()
        data object Failed : State()
        data class Finished(val uploadEid: String) : State()
    }
}
