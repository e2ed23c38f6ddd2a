/*
 * Draws a small indeterminate circular spinner in the theme's tertiary foreground colour.
 */
package com.vallelix.feature.knowledgebase.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallelix.ui.compose.theme.VallelixTheme

/** The spinner shown while more of a list loads. */
@Composable
fun VallelixLoader(modifier: Modifier = Modifier) {
    // The 24dp size is chained after the caller's modifier, so any size the caller already set
    // takes precedence.
    CircularProgressIndicator(modifier = modifier.size(24.dp), color = VallelixTheme.colorScheme.fgTertiary, strokeWidth = 2.dp)
}
