/*
 * Draws a loading placeholder for the knowledge base header: a 200.dp banner block, a title and
 * subtitle skeleton and a thin divider, stacked in one column. LoadingAnimationWrapper supplies an
 * alpha value that the private layout applies to both the banner and the text skeleton.
 */
package com.vallelix.feature.knowledgebase.components.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.vallelix.composable.LoadingAnimationWrapper
import com.vallelix.ui.compose.theme.VallelixTheme

@Composable
fun KnowledgeBaseHeaderLoading(modifier: Modifier = Modifier) {
    // The caller's modifier is passed to the inner column, not to the wrapper, so sizing and
    // padding apply to the header itself.
    LoadingAnimationWrapper { animAlpha ->
        KnowledgeBaseHeader(
            animAlpha = animAlpha,
            modifier = modifier,
        )
    }
}

@Composable
private fun KnowledgeBaseHeader(
    animAlpha: Float,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(VallelixTheme.colorScheme.bgPrimaryAlt),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
                .alpha(animAlpha)
                .background(
                    color = VallelixTheme.colorScheme.bgTertiary,
                    shape = RoundedCornerShape(VallelixTheme.radius.radiusXxs),
                ),
        )

        TitleSubtitleLoading(
            alpha = animAlpha,
        )

        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 0.5.dp,
            color = VallelixTheme.colorScheme.utilityGray500,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun KnowledgeBaseHeaderLoadingPreview() {
    VallelixTheme {
        // Calls the private layout with a fixed alpha, so the preview renders a still frame
        // without the wrapper.
        KnowledgeBaseHeader(animAlpha = 0.48f)
    }
}
