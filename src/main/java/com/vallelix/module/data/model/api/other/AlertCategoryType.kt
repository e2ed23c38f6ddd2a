package com.vallelix.module.data.model.api.other

/**
 * The category query parameter of the alert calls: which of the user's alerts a call reads or marks read.
 * [value] is the text sent.
 */
enum class AlertCategoryType(val value: String) {
    /** The alerts about the user's own activity, listed on the Notifications tab. */
    USER("user"),
}
