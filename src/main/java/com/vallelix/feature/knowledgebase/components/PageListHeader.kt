/*
 * Shows a fixed heading block: a bold title above a smaller, muted description, with both lines
 * filling the width and inset 16dp on each side.
 */
package com.vallelix.feature.knowledgebase.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.vallelix.ui.compose.theme.VallelixTheme

@Composable
fun PageListHeader(title: String, description: String) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        // The explicit fontWeight takes precedence over the weight in the semibold style, so the
        // title renders bold.
        Text(
            text = title,
            color = VallelixTheme.colorScheme.textPrimary,
            fontWeight = FontWeight.Bold,
            style = VallelixTheme.typography.textMdSemibold
        )
        Text(
            text = description,
            color = VallelixTheme.colorScheme.textQuarterary,
            style = VallelixTheme.typography.textXsRegular
        )
    }
}

/**
 * Renders the header with fixed sample text, and it has no parameters of its own.
 */
@Composable
fun PageListHeaderPreview() {
    PageListHeader(title = "Knowledge Base", description = "Find all the information you need")
}
