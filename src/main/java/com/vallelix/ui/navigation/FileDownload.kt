/*
 * Describes a file download request, carrying the file's model and network eid.
 */
package com.vallelix.ui.navigation

import com.vallelix.module.data.model.domain.FileModel

data class FileDownload(
    val fileModel: FileModel,
    val networkEid: String,
) : NavigateTo
