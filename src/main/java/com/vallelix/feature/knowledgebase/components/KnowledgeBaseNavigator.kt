/*
 * Draws a full-width, tappable header row: a category avatar, then a column holding the title
 * (with an optional dropdown marker beside it) and an optional subtitle below. The caller controls
 * everything shown through parameters and receives taps through onClick, and the layout keeps no
 * state of its own. Two previews render it with and without the dropdown marker.
 */
package com.vallelix.feature.knowledgebase.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.vallelix.feature.knowledgebase.components.navigation.CategoryAvatar
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.models.FontIconCode

import nl.vallelix.vallelix.R

/**
 * The default modifier carries the horizontal padding, so a caller passing its own modifier
 * replaces it and loses that padding unless it adds it back.
 */
@Composable
fun KnowledgeBaseNavigator(
    modifier: Modifier = Modifier.padding(horizontal = VallelixTheme.spacing.spacingXl),
    title: String,
    iconColor: String? = null,
    icon: FontIconCode,
    subtitle: String?,
    showDropdown: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    // Modifiers apply in order, so the vertical padding is applied before clickable and the tap
    // and ripple area covers only the inner region, not that padding; with a null onClick the row
    // still reacts to taps but does nothing.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = VallelixTheme.spacing.spacingLg)
            .clickable { onClick?.invoke() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // iconColor is passed through unchanged, including null when the caller gives no colour.
        CategoryAvatar(colorHex = iconColor, icon = icon)
        Spacer(modifier = Modifier.width(VallelixTheme.spacing.spacingLg))
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = title,
                    color = VallelixTheme.colorScheme.textPrimary,
                    style = VallelixTheme.typography.textMdSemibold.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
                // The dropdown marker shows by default and is hidden only when a caller passes
                // false, as the first preview does.
                if (showDropdown) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_selector_vertical_knowledge_base),
                        contentDescription = "Dropdown",
                        modifier = Modifier.size(16.dp),
                        tint = Color.Gray
                    )
                }
            }
            // A null subtitle leaves out the second line, so the column holds only the title row.
            subtitle?.let {
                Text(
                    text = it,
                    color = VallelixTheme.colorScheme.textTertiary,
                    style = VallelixTheme.typography.textXsRegular
                )
            }
        }
    }
}

@Preview
@Composable
private fun NavigatorViewPreview() = VallelixTheme {
    // Covers the case with no dropdown marker and no iconColor.
    KnowledgeBaseNavigator(
        title = "Example Organisation 2",
        subtitle = "Root Category",
        showDropdown = false,
        icon = FontIconCode("\uf0eb")
    )
}

@Preview
@Composable
private fun NavigationToHomePreview() = VallelixTheme {
    KnowledgeBaseNavigator(
        title = "Category Title",
        subtitle = "Parent Title",
        icon = FontIconCode("\uf1ad")
    )
}
