/*
 * NavigatorHeader renders the top bar of the category chooser. A full-width Box stacks two
 * children: a Row with a close IconButton at the start, and a bold title centered across the whole
 * width. Tapping the button only invokes onCloseClick, and the header keeps no state of its own.
 */
package com.vallelix.feature.knowledgebase.components.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.vallelix.ui.compose.theme.VallelixTheme

import nl.vallelix.vallelix.R

@Composable
fun NavigatorHeader(onCloseClick: () -> Unit) {
    // The two padding calls add up: spacingLg above and below, then spacingXl on the left and
    // right.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = VallelixTheme.spacing.spacingLg)
            .padding(
                horizontal = VallelixTheme.spacing.spacingXl,
                vertical = 0.dp,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The Row only positions the close button at the start edge. The title is not inside it.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The click is forwarded to the caller's callback. The icon content comes from the
            // shared lambda.
            IconButton(
                onClick = { onCloseClick() },
                content = ComposableSingletonsNavigatorHeaderKt.lambda1,
            )
        }
        // Because the Text is aligned to the Box center rather than placed after the button, the
        // title stays centered whatever the button's width. It is drawn after the Row, so it
        // overlaps it.
        Text(
            text = stringResource(id = R.string.LABEL_CHOOSE_CATEGORY),
            modifier = Modifier.align(alignment = Alignment.Center),
            style = VallelixTheme.typography.textSmSemibold.copy(
                color = VallelixTheme.colorScheme.textPrimary,
                fontWeight = FontWeight.Bold,
            ),
        )
    }
}

/**
 * Preview with a no-op close callback.
 */
@Preview
@Composable
fun ChooseGroupHeaderPreview() {
    NavigatorHeader(onCloseClick = {})
}
