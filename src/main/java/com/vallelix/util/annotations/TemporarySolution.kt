/*
 * Marks classes or functions with a required reason and removal criteria; SOURCE retention keeps
 * it only in source.
 */
package com.vallelix.util.annotations

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.CLASS
import kotlin.annotation.AnnotationTarget.FUNCTION

@Retention(SOURCE)
@Target(CLASS, FUNCTION)
annotation class TemporarySolution(
    val reason: String,
    val removalCriteria: String,
)
