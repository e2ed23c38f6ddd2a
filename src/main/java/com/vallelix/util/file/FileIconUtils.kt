package com.vallelix.util.file

object FileIconUtils {
    /**
     * The mime type is ignored; every input, even empty, yields the folder icon.
     */
    fun getFileIcon(mimeType: String): FileIcon {
        // Every mime type currently maps to the folder icon
        return FileIcon.Static.Folder
    }
}
