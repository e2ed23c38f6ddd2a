/*
 * Shows a centered empty state for the knowledge base: a fixed-size illustration, a title and an
 * optional subtitle, stacked in one column using theme spacing, colors and typography. Two
 * previews render it with and without a subtitle.
 */
package com.vallelix.feature.knowledgebase.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.vallelix.ui.compose.theme.VallelixTheme
import nl.vallelix.vallelix.R

/**
 * The caller's modifier comes first in the chain, so anything it sets is applied before
 * fillMaxWidth and the horizontal padding.
 */
@Composable
fun EmptyKnowledgeBase(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = VallelixTheme.spacing.spacing6Xl),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(140.dp),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                modifier = Modifier.size(140.dp),
                painter = painterResource(R.drawable.ic_empty_knowledge_base),
                tint = Color.Unspecified,
                contentDescription = null

            )
        }
        Spacer(Modifier.height(VallelixTheme.spacing.spacingXl))
        Text(
            text = title,
            color = VallelixTheme.colorScheme.textPrimary,
            style = VallelixTheme.typography.textLgSemibold,
            textAlign = TextAlign.Center
        )
        // This gap is added even when subtitle is null, so the title is always followed by
        // spacingMd of space.
        Spacer(Modifier.height(VallelixTheme.spacing.spacingMd))
        subtitle?.let {
            // The extra horizontal padding, on top of the column's, makes the subtitle wrap
            // narrower than the title.
            Text(
                text = it,
                modifier = Modifier.padding(horizontal = VallelixTheme.spacing.spacing4Xl),
                color = VallelixTheme.colorScheme.textSecondary,
                style = VallelixTheme.typography.textXsRegular,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Preview
@Composable
private fun EmptyKnowledgeBaseScreen() {
    VallelixTheme {
        EmptyKnowledgeBase(
            title = "Empty",
            subtitle = "Description"
        )
    }
}

/**
 * Covers the null-subtitle branch, where only the image, title and trailing spacer appear.
 */
@Preview
@Composable
private fun EmptyKnowledgeBaseScreenWithNoSubtitle() {
    VallelixTheme {
        EmptyKnowledgeBase(
            title = "Empty",
            subtitle = null
        )
    }
}
