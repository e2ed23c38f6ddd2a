/*
 * Draws skeleton placeholders for a paged list while its data loads. PageListLoading wraps a lazy
 * column in LoadingAnimationWrapper and passes the one alpha value it receives to every
 * placeholder, so the title block and all cards fade together. The preview renders the list inside
 * VallelixTheme, which supplies the spacing, radii and colors every placeholder reads.
 */
package com.vallelix.feature.knowledgebase.components.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.vallelix.composable.LoadingAnimationWrapper
import com.vallelix.ui.compose.theme.VallelixTheme

/**
 * The header slot is the first lazy item, so it scrolls away with the placeholders; the default
 * shows Header with a back action that does nothing.
 */
@Composable
fun PageListLoading(
    modifier: Modifier = Modifier,
    headerContent: @Composable () -> Unit = {
        Header(
            onBackClick = { }
        )
    }
) {
    LoadingAnimationWrapper { alphaAnimation ->
        LazyColumn(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(VallelixTheme.spacing.spacingMd)
        ) {
            item {
                headerContent()
            }

            item {
                TitleSubtitleLoading(alpha = alphaAnimation)
            }

            // Exactly three placeholder cards follow, whatever the screen size.
            items(3) {
                PageListLoadingItem(alphaAnimation = alphaAnimation)
            }
        }
    }
}

@Composable
fun PageLoadMoreItemLoading() {
    LoadingAnimationWrapper { alphaAnimation ->

    }
}

@Composable
private fun PageListLoadingItem(
    alphaAnimation: Float,
    modifier: Modifier = Modifier
) {
    // Two layers are stacked: a column with a banner and text lines, then a small circle box drawn
    // over it. The shape is clipped before the background and border, so both follow the rounded
    // corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(VallelixTheme.radius.radiusXl))
            .background(color = VallelixTheme.colorScheme.bgPrimaryAlt)
            .border(
                width = 0.2.dp,
                color = VallelixTheme.colorScheme.utilityGray500,
                shape = RoundedCornerShape(VallelixTheme.radius.radiusXl)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            // The 150dp banner is faded by alpha before it is filled, so only this block fades,
            // not the card behind it.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp)
                    .alpha(alphaAnimation)
                    .background(color = VallelixTheme.colorScheme.bgTertiary)
                    .clip(
                        RoundedCornerShape(
                            topStart = VallelixTheme.radius.radiusXl,
                            topEnd = VallelixTheme.radius.radiusXl
                        )
                    )
            )

            TitleSubtitleLoading(alpha = alphaAnimation)
        }

        // This box is placed by offset, not by layout. The 40dp box spans 128dp to 168dp from the
        // top, so the centered 20dp circle covers 138dp to 158dp and straddles the banner's 150dp
        // bottom edge.
        Box(
            modifier = Modifier
                .size(40.dp)
                .align(Alignment.TopStart)
                .offset(x = 12.dp, y = 128.dp),
            contentAlignment = Alignment.Center

        ) {
            Spacer(
                modifier = Modifier
                    .size(20.dp)
                    .alpha(alphaAnimation)
                    .background(color = VallelixTheme.colorScheme.bgTertiary, shape = CircleShape)
            )
        }
    }
}

/**
 * This preview uses a wide 1280dp by 900dp canvas and passes the same Header as the default slot.
 */
@Preview(device = "spec:width=1280dp,height=900dp,dpi=240,isRound=false,chinSize=0dp,orientation=portrait")
@Composable
private fun PageListItemLoading(modifier: Modifier = Modifier) {
    VallelixTheme {
        PageListLoading(
            modifier = modifier,
            headerContent = {
                Header(
                    onBackClick = { }
                )
            }
        )
    }
}
