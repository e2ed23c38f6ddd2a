package com.vallelix.usecase

import android.content.Context
import android.text.format.Formatter
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Texts shown with files and attachments.
 */
class FilesStringProvider @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    /** A size in bytes as a short, localized text such as "1.2 MB". */
    fun getFileSize(size: Long): String = Formatter.formatShortFileSize(context, size)
}
