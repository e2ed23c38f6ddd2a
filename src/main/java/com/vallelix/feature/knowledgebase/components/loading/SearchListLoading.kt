/*
 * Draws placeholder skeletons while search results load, either as a full-screen list of twenty
 * rows or as one row. Both public entry points receive a Float from LoadingAnimationWrapper and
 * pass it to a private skeleton, which uses it as the alpha of two rounded bars.
 */
package com.vallelix.feature.knowledgebase.components.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.vallelix.composable.LoadingAnimationWrapper
import com.vallelix.ui.compose.theme.VallelixTheme

@Composable
public fun SearchListLoading(
    modifier: Modifier = Modifier,
) {
    LoadingAnimationWrapper { alphaAnimation ->
        val content: LazyListScope.() -> Unit = remember(alphaAnimation) {
            {
                // Twenty fixed rows with no keys or data behind them.
                items(20) {
                    SearchItemLoadingSkeleton(alpha = alphaAnimation)
                }
            }
        }

        // Padding comes before background in the chain, so the top spacing strip is left outside
        // the bgPrimary fill.
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .padding(top = VallelixTheme.spacing.spacingXl)
                .background(color = VallelixTheme.colorScheme.bgPrimary),
            verticalArrangement = Arrangement.spacedBy(space = VallelixTheme.spacing.spacingXl),
            content = content
        )
    }
}

@Composable
public fun SearchItemLoading() {
    // One skeleton row for callers that need a single placeholder rather than a list.
    LoadingAnimationWrapper { alphaAnimation ->
        SearchItemLoadingSkeleton(alpha = alphaAnimation)
    }
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun SearchItemLoadingSkeleton(
    modifier: Modifier = Modifier,
    alpha: Float,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = VallelixTheme.colorScheme.bgPrimaryAlt),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Alpha is applied before the background, so only the bar fades and the column's
        // bgPrimaryAlt stays fully opaque behind it.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .alpha(alpha)
                .background(
                    color = VallelixTheme.colorScheme.bgTertiary,
                    shape = RoundedCornerShape(VallelixTheme.radius.radiusXxs),
                ),
        )

        // A fixed 4dp gap that carries no alpha.
        Spacer(modifier = Modifier.height(4.dp))

        // Second bar, 16dp tall, spans 60% of the row width.
        Spacer(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .height(16.dp)
                .alpha(alpha)
                .background(
                    color = VallelixTheme.colorScheme.bgTertiary,
                    shape = RoundedCornerShape(VallelixTheme.radius.radiusXxs),
                ),
        )
    }
}

@Preview
@Composable
private fun TitleSubtitleLoadingPreview() {
    // The preview is wrapped in the theme because the composables read its spacing, colours and
    // radii.
    VallelixTheme {
        SearchListLoading()
    }
}
