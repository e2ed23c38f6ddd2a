/*
 * Holds a tag's eid and display name; two tags with equal fields are equal.
 */
package com.vallelix.module.data.model.domain

data class TagModel(
    val eid: String,
    val name: String,
)
