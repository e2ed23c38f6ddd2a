/*
 * Draws a static placeholder for a title and subtitle while content loads: two full-width rounded
 * bars, 20dp and then 16dp tall, separated by a 4dp gap inside a padded column. The caller
 * supplies alpha, so any fading or pulsing comes from the caller changing that value over time.
 * The composable holds no state of its own.
 */
package com.vallelix.feature.knowledgebase.components.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.vallelix.ui.compose.theme.VallelixTheme

@Composable
fun TitleSubtitleLoading(
    modifier: Modifier = Modifier,
    alpha: Float
) {
    // Padding comes before background, so the 16dp margin stays outside the bgPrimaryAlt fill;
    // swapping the two would paint the margin too.
    Column(
        modifier = modifier.fillMaxWidth().padding(16.dp).background(VallelixTheme.colorScheme.bgPrimaryAlt),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Alpha is applied before background, so only this bar's fill fades; the column's own
        // background stays fully opaque.
        Spacer(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(20.dp)
                    .alpha(alpha)
                    .background(
                        VallelixTheme.colorScheme.bgTertiary,
                        RoundedCornerShape(VallelixTheme.radius.radiusXxs)
                    )
        )
        // A plain gap with no alpha or background, so it never draws anything.
        Spacer(
            modifier =
                Modifier
                    .height(4.dp)
        )
        Spacer(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(16.dp)
                    .alpha(alpha)
                    .background(
                        VallelixTheme.colorScheme.bgTertiary,
                        RoundedCornerShape(VallelixTheme.radius.radiusXxs)
                    )
        )
    }
}

@Preview
@Composable
private fun TitleSubtitleLoadingPreview() {
    VallelixTheme {
        // Uses 0.5f so the preview shows the bars half faded.
        TitleSubtitleLoading(alpha = 0.5f)
    }
}
