/*
 * Draws a loading placeholder for a navigator row: a 40.dp rounded icon square followed by a title
 * and subtitle skeleton, inside a full-width box on the alt primary background. The alpha value
 * from LoadingAnimationWrapper is handed to the icon square and to TitleSubtitleLoading.
 */
package com.vallelix.feature.knowledgebase.components.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.vallelix.composable.LoadingAnimationWrapper
import com.vallelix.ui.compose.theme.VallelixTheme

@Composable
fun NavigatorViewLoading(modifier: Modifier = Modifier) {
    // The caller's modifier goes to the outer box, so any size or padding it carries wraps the
    // whole row.
    LoadingAnimationWrapper { animAlpha ->
        Box(
            modifier = modifier
                .fillMaxWidth()
                .background(VallelixTheme.colorScheme.bgPrimaryAlt),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 16.dp horizontal padding insets both placeholders from the edges, and vertical
            // centring lines the icon up with the text skeleton.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Icon placeholder
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .background(
                            color = VallelixTheme.colorScheme.bgTertiary,
                            shape = RoundedCornerShape(8.dp),
                        )
                        .alpha(animAlpha),
                )

                TitleSubtitleLoading(alpha = animAlpha)
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun NavigatorViewPreview() {
    // Previews the public entry point, so the wrapper is part of what is rendered.
    VallelixTheme {
        NavigatorViewLoading()
    }
}
