/*
 * Draws one clickable, full-width row with three parts: the COMPOSE_TO label, a small play icon as
 * a separator, and the badge's title. The title's medium weight sets it apart from the
 * regular-weight label. Spacing, type and colours all come from the theme.
 */
package com.vallelix.feature.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.models.RecipientsBadge
import nl.vallelix.vallelix.R

@Composable
fun RecipientBadge(modifier: Modifier = Modifier, recipientBadge: RecipientsBadge, onClick: () -> Unit = {}) {
    // The caller's modifier is applied first. clickable comes before padding, so the padded area
    // is also part of the touch target. With the default empty onClick, the row is still clickable
    // but does nothing.
    Row(
        modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = VallelixTheme.spacing.spacingLg, vertical = VallelixTheme.spacing.spacingSm),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(VallelixTheme.spacing.spacingXs)
    ) {
        Text(
            text = stringResource(id = R.string.COMPOSE_TO),
            style = VallelixTheme.typography.textXsRegular,
            color = VallelixTheme.colorScheme.textQuarterary,
        )
        // A null content description makes screen readers skip the icon, since it only separates
        // the label from the title.
        Icon(
            painter = painterResource(id = R.drawable.ic_play),
            contentDescription = null,
            modifier = Modifier.size(8.dp),
            tint = VallelixTheme.colorScheme.fgTertiary
        )
        // The title is shown through its toString.
        Text(
            text = recipientBadge.title.toString(),
            style = VallelixTheme.typography.textXsMedium,
            color = VallelixTheme.colorScheme.textTertiary
        )
    }
}
