/*
 * AnalyticsWrapper built with an empty set, the default for LocalAnalyticsWrapper.
 */
package com.vallelix.util.compositionlocal

import com.vallelix.usecase.kvi.AnalyticsWrapper

internal class NoOpAnalyticsWrapper : AnalyticsWrapper(emptySet())
