/*
 * Sealed file-icon types: each Static icon holds a drawable resource, and Folder is the only one.
 */
package com.vallelix.util.file

import androidx.annotation.DrawableRes
import nl.vallelix.vallelix.R

sealed class FileIcon {
    sealed class Static(
        @param:DrawableRes val drawableRes: Int
    ) : FileIcon() {
        data object Folder : Static(R.drawable.ic_file_folder)
    }
}
