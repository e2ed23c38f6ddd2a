/*
 * Marker annotation kept at runtime, so reflection can detect it.
 */
package com.vallelix.util.annotation

@Retention(AnnotationRetention.RUNTIME)
annotation class ThemePreview
