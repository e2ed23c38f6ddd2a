package com.vallelix.ui.models

/**
 * What the author of a news item (and those allowed) see of its readers: "read by" and "acknowledged by" texts
 * (null when there is nobody or the user may not see them) and the counts behind them.
 */
data class AuthorVisibleInfo(
    val readBy: String?,
    val acknowledgedBy: String?,
    val numReaders: Int,
    val numAcknowledged: Int,
)
