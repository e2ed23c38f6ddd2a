/*
 * Exposes the current color scheme, typography, spacing and radius as composable getters, each
 * reading its composition local so that nested providers override them.
 */
package com.vallelix.ui.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object VallelixTheme {
    val colorScheme: VallelixColorScheme
        /**
         * Callable only from composable code; the getter only reads, so no composition group is
         * emitted.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalVallelixColorScheme.current

    val typography: VallelixTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalVallelixTypography.current

    val spacing: VallelixSpacing
        @Composable
        @ReadOnlyComposable
        get() = LocalVallelixSpacing.current

    val radius: VallelixRadius
        @Composable
        @ReadOnlyComposable
        get() = LocalVallelixRadius.current
}
