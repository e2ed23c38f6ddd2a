/*
 * Draws a themed notification bar that animates in and out inside a Box. The bar is a row holding
 * an optional icon, the message text and an optional clickable action label. SnackbarData supplies
 * the icon and message, and SnackbarAction supplies the label and click handler. The caller shows
 * and hides the bar only through visible, and the content stays composed while the exit animation
 * runs.
 */
package com.vallelix.ui.composable.snackbar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.util.annotation.ThemePreview
import nl.vallelix.vallelix.R

/**
 * As a BoxScope extension it can only be called inside a Box. Its placement there comes from the
 * caller's modifier, which goes on the animated wrapper rather than on the row.
 */
@Composable
fun BoxScope.Snackbar(
    modifier: Modifier = Modifier,
    visible: Boolean,
    snackbarData: SnackbarData,
    action: SnackbarAction? = null,
) {
    // The slide lambdas return the full measured height, so the bar enters from one height below
    // its resting place and leaves by sliding down the same distance while fading.
    AnimatedVisibility(
        modifier = modifier,
        visible = visible,
        enter = fadeIn() + slideInVertically { it },
        exit = fadeOut() + slideOutVertically { it },
    ) {
        // Modifier order matters here: the first padding acts as an outer margin outside the
        // background, and the second insets the content from the rounded background's edge.
        Row(
            modifier = Modifier
                .padding(horizontal = VallelixTheme.spacing.spacing2Xl)
                .background(
                    color = VallelixTheme.colorScheme.bgOverlay,
                    shape = RoundedCornerShape(VallelixTheme.radius.radiusMd),
                )
                .padding(
                    horizontal = VallelixTheme.spacing.spacingLg,
                    vertical = VallelixTheme.spacing.spacingMd
                )
                .shadow(
                    elevation = 8.dp,
                    shape = RoundedCornerShape(VallelixTheme.radius.radiusMd),
                ),
            horizontalArrangement = Arrangement.spacedBy(VallelixTheme.spacing.spacingMd),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon appears only when iconRes is non-null, and it reuses the message as its
            // content description.
            snackbarData.iconRes?.let { icon ->
                Icon(
                    painter = painterResource(icon),
                    contentDescription = snackbarData.message,
                    modifier = Modifier.size(16.dp),
                    tint = VallelixTheme.colorScheme.fgWhite
                )
            }
            Text(
                text = snackbarData.message,
                style = VallelixTheme.typography.textXsMedium,
                color = VallelixTheme.colorScheme.textPrimaryOnBrand
            )
            // The row's spacedBy also puts spacingMd on each side of this Spacer, so the gap from
            // message to label totals three times spacingMd.
            action?.let {
                Spacer(modifier = Modifier.width(VallelixTheme.spacing.spacingMd))
                // clickable comes before padding, so the horizontal spacingXs padding is part of
                // the touch area.
                Text(
                    text = it.label,
                    modifier = Modifier
                        .clickable(onClick = action.onClick)
                        .padding(horizontal = VallelixTheme.spacing.spacingXs),
                    style = VallelixTheme.typography.textXsMedium,
                    color = VallelixTheme.colorScheme.textPrimaryOnBrand
                )
            }
        }
    }
}

@ThemePreview
@Composable
private fun Preview() {
    VallelixTheme {
        Box(contentAlignment = Alignment.TopStart) {
            Snackbar(
                visible = true,
                snackbarData = SnackbarData(
                    iconRes = R.drawable.ic_bell,
                    message = "Notification turned off"
                ),
            )
        }
    }
}
