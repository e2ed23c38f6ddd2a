/*
 * Renders one tappable row for a custom page: a fixed page icon followed by the page title on a
 * single line. Tapping anywhere on the row passes the page's eid to onClick, which does nothing by
 * default. Only the eid and title fields of the model are read here. The default modifier carries
 * the full width and padding, so a caller that passes its own modifier loses both unless it adds
 * them back.
 */
package com.vallelix.feature.knowledgebase.components.navigation

import com.vallelix.module.data.model.domain.MessageModel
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.models.CustomPageTileUiModel

import nl.vallelix.vallelix.R

@Composable
fun ArticleNavigationItem(
    modifier: Modifier =
        Modifier
            .fillMaxWidth()
            .padding(
                horizontal = VallelixTheme.spacing.spacingLg,
                vertical = VallelixTheme.spacing.spacingMd
            ),
    page: CustomPageTileUiModel,
    onClick: (String) -> Unit = {}
) {
    // With the default modifier, clickable follows the padding, so the touch area covers only the
    // inner content and not the padded margin.
    Row(
        modifier = modifier.clickable { onClick(page.eid) },
        horizontalArrangement = Arrangement.spacedBy(VallelixTheme.spacing.spacingMd),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified leaves the drawable's own colours untinted.
        Icon(
            painter = painterResource(id = R.drawable.ic_page),
            contentDescription = "article icon",
            modifier = Modifier.size(25.dp),
            tint = Color.Unspecified
        )
        // Long titles are cut to one line and end with an ellipsis instead of wrapping the row
        // taller.
        Text(
            text = page.title,
            color = VallelixTheme.colorScheme.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = VallelixTheme.typography.textSmMedium
        )
    }
}

@Preview
@Composable
fun ArticleNavigationItemPreview() {
    // Relies on the default modifier and the no-op onClick, so only a page model is needed.
    VallelixTheme {
        // headerImageUrl is null because this row never shows an image.
        ArticleNavigationItem(
            page = CustomPageTileUiModel(
                eid = "article-1", body = "", title = "Getting Started", headerImageUrl = null, mentions = emptyList(),
                type = MessageModel.Type.UNKNOWN, permissions = "", category = null, parentCategory = null
            )
        )
    }
}
