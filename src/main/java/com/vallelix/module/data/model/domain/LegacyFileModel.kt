/*
 * Exposes a file message's file details, copied once from the response, and gives the model value
 * equality over eid and those details.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * A file message; it must carry its file, else this throws NullPointerException.
 */
class LegacyFileModel(message: MessageResponse) :
    FileModel, MessageModel by LegacyMessageModel(message) {
    /**
     * The file is read once, at construction, so every property below is fixed from then on.
     */
    private val file = message.file!!

    override val name: String = file.name
    override val filename: String = file.filename
    override val fileUrl: String = file.fileUrl
    override val mimeType: String = file.mimeType
    /**
     * The size is converted to Long, as the interface requires.
     */
    override val size: Long = file.size.toLong()

    /**
     * Compares by exact class, not by interface, so a different FileModel implementation holding
     * the same values is not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LegacyFileModel
        return eid == other.eid &&
            name == other.name &&
            filename == other.filename &&
            fileUrl == other.fileUrl &&
            mimeType == other.mimeType &&
            size == other.size
    }

    /**
     * Combines the same fields as equals, in the same order, so equal models hash alike. Keep both
     * methods in step when adding a field.
     */
    override fun hashCode(): Int {
        var result = eid.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + filename.hashCode()
        result = 31 * result + fileUrl.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }
}
