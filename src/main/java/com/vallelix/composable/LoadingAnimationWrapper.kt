/*
 * Gives a content lambda an alpha value that pulses while loading and stays at 1 otherwise.
 */
package com.vallelix.composable

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue

@Composable
fun LoadingAnimationWrapper(
    loading: Boolean = true,
    content: @Composable (alpha: Float) -> Unit
) {
    // The transition is created only inside this branch, so when loading turns false it leaves
    // composition and starts again from 1 next time.
    if (loading) {
        val infiniteTransition =
            rememberInfiniteTransition(label = "loading_transition")
        // A linear 1000 ms fade from 1 to 0.3, then back, so one full pulse takes 2 seconds and
        // content recomposes with each new value.
        val alpha by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 0.3f,
            animationSpec = infiniteRepeatable(
                animation = tween(1000, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            ),
            label = "loading_alpha"
        )
        content(alpha)
    } else {
        content(1f)
    }
}
