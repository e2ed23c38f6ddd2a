/*
 * Carries the snackbar's message and optional icon resource, and empty() builds one with no icon.
 */
package com.vallelix.ui.composable.snackbar

data class SnackbarData(
    val iconRes: Int? = null,
    val message: String,
) {
    companion object {
        fun empty() = SnackbarData(
            iconRes = null,
            message = ""
        )
    }
}
