/*
 * Pairs the snackbar's action label with the callback its click runs.
 */
package com.vallelix.ui.composable.snackbar

data class SnackbarAction(
    val label: String,
    val onClick: () -> Unit,
)
