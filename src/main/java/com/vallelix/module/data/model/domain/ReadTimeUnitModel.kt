/*
 * Lists the two units, seconds and minutes, that a read time can use.
 */
package com.vallelix.module.data.model.domain

enum class ReadTimeUnitModel {
    SECOND,
    MINUTE,
}
