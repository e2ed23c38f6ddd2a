/*
 * Pairs a read-time amount with its unit, seconds or minutes.
 */
package com.vallelix.module.data.model.domain

data class ReadTimeModel(
    val value: Int,
    val readTimeUnit: ReadTimeUnitModel
)
