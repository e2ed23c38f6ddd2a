/*
 * Renders a knowledge-base header as a column: a cropped image across the full width, an optional
 * caller slot, a styled title and subtitle block, and a thin divider. The private text helper
 * joins title and subtitle into one annotated string, so a single Text draws both in different
 * styles. A preview shows the header with resource strings.
 */
package com.vallelix.feature.knowledgebase.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.vallelix.ui.compose.theme.VallelixTheme
import nl.vallelix.vallelix.R

/**
 * The modifier goes only on the outer column, and the image always keeps its fixed 200dp height.
 */
@Composable
fun KnowledgeBaseHeader(
    imageUrl: String?,
    title: String? = null,
    subtitle: String? = null,
    content: @Composable (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Crop fills the 200dp box and trims whichever side overflows, so wide and tall images
        // give the same header height.
        AsyncImage(
            model = imageUrl,
            contentDescription = "Knowledge Base Image",
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            contentScale = ContentScale.Crop
        )

        // The slot sits between the image and the text and is skipped when null.
        content?.invoke()

        KnowledgeBaseHeaderText(title = title, subtitle = subtitle)

        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 0.5.dp,
            color = VallelixTheme.colorScheme.utilityGray500
        )
    }
}

@Composable
private fun KnowledgeBaseHeaderText(title: String?, subtitle: String?) {
    // Nothing to show without a title or subtitle
    if (title == null && subtitle == null) return

    val text = buildAnnotatedString {
        if (title != null) {
            withStyle(
                VallelixTheme.typography.textXlSemibold.toSpanStyle().copy(
                    color = VallelixTheme.colorScheme.textPrimary
                )
            ) {
                append(title)
                // The newline goes inside the title style and only when a subtitle follows, so
                // title "A" with subtitle "B" gives "A\nB", and a title alone has no trailing
                // blank line.
                if (subtitle != null) {
                    append("\n")
                }
            }
        }

        if (subtitle != null) {
            withStyle(
                VallelixTheme.typography.textXsRegular.toSpanStyle().copy(
                    color = VallelixTheme.colorScheme.textQuarterary
                )
            ) {
                append(subtitle)
            }
        }
    }

    // The 16dp padding applies only to the text, so the image and divider stay edge to edge.
    Text(
        text = text,
        modifier = Modifier.padding(16.dp)
    )
}

@Preview
@Composable
private fun KnowledgeBaseHeaderPreview() {
    KnowledgeBaseHeader(
        imageUrl = "https://via.placeholder.com/300",
        title = stringResource(id = R.string.KB_LABEL_WELCOME),
        subtitle = stringResource(id = R.string.KB_HOME_WELCOME_SUBTITLE)
    )
}
