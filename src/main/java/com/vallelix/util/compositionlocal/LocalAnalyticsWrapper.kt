/*
 * Composition local for AnalyticsWrapper; when nothing provides one, reads fall back to a
 * NoOpAnalyticsWrapper.
 */
package com.vallelix.util.compositionlocal

import androidx.compose.runtime.staticCompositionLocalOf

import com.vallelix.usecase.kvi.AnalyticsWrapper

val LocalAnalyticsWrapper = staticCompositionLocalOf<AnalyticsWrapper> { NoOpAnalyticsWrapper() }
