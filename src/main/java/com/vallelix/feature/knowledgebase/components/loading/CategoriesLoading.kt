/*
 * Draws a skeleton placeholder for the knowledge-base category list while it loads: three fixed
 * rows with dividers between them, wrapped in LoadingAnimationWrapper. Each row mirrors a category
 * item with an icon square, a full-width title bar, a shorter description bar and a round chevron,
 * all filled with the theme's tertiary background color. Later rows get smaller alpha values, so
 * their bars are drawn fainter. Nothing here holds state or takes data.
 */
package com.vallelix.feature.knowledgebase.components.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.vallelix.composable.LoadingAnimationWrapper
import com.vallelix.ui.compose.theme.VallelixTheme

@Composable
fun CategoryListLoading() {
    LoadingAnimationWrapper {
        Column {
            // Alpha halves per row, 1 to 0.5 to 0.25; dividers go only between rows, so three rows
            // need two.
            CategoryItemLoading(alpha = 1f)
            KnowledgebaseItemDivider()
            CategoryItemLoading(alpha = 0.5f)
            KnowledgebaseItemDivider()
            CategoryItemLoading(alpha = 0.25f)
        }
    }
}

/**
 * For alpha to dim a fill, it must come before background in the modifier chain, because Compose
 * draws earlier modifiers outside the alpha layer; the title, description and chevron bars use
 * that order.
 */
@Composable
private fun CategoryItemLoading(alpha: Float) {
    // Two paddings, 8 dp vertical then 16 dp horizontal, inset the row on all four sides.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    vertical = 8.dp,
                ).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Icon/Badge Placeholder
        Box(
            modifier =
                Modifier
                    .size(40.dp)
                    .background(
                        color = VallelixTheme.colorScheme.bgTertiary,
                        shape = RoundedCornerShape(VallelixTheme.spacing.spacingMd),
                    ).alpha(alpha),
        )

        Spacer(modifier = Modifier.width(VallelixTheme.spacing.spacingLg))

        // Main Content Column Placeholder
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Title Placeholder
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(20.dp)
                        .alpha(alpha)
                        .background(
                            color = VallelixTheme.colorScheme.bgTertiary,
                            shape = RoundedCornerShape(VallelixTheme.spacing.spacingXs),
                        ),
            )

            // The text block is 20 + 4 + 16 = 40 dp tall, the same height as the 40 dp icon
            // square.
            Spacer(modifier = Modifier.height(4.dp))

            // Description Placeholder
            val descriptionLineHeight = 16.dp

            // Takes 60% of the width left to the weighted column, e.g. 120 dp of a 200 dp column.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth(0.6f) // Shorter than the title line
                        .height(descriptionLineHeight)
                        .alpha(alpha)
                        .background(
                            color = VallelixTheme.colorScheme.bgTertiary,
                            shape = RoundedCornerShape(VallelixTheme.spacing.spacingXs),
                        ),
            )
        }

        // The column's weight(1f) gets whatever width the icon, both spacers and the 24 dp chevron
        // leave.
        Spacer(modifier = Modifier.width(VallelixTheme.spacing.spacingLg))

        // Chevron Icon Placeholder
        Box(
            modifier =
                Modifier
                    .size(24.dp)
                    .alpha(alpha)
                    .background(
                        color = VallelixTheme.colorScheme.bgTertiary,
                        shape = CircleShape,
                    ),
        )
    }
}

/**
 * The theme supplies the colors and spacing the placeholders read, in both light and dark
 * previews.
 */
@PreviewLightDark
@Composable
fun CategoryListLoadingPreview() {
    VallelixTheme {
        CategoryListLoading()
    }
}
