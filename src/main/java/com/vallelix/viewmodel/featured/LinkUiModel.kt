/*
 * A featured link as the screen lists it, built by FeaturedViewModelCo's reducer.
 */
package com.vallelix.viewmodel.featured

data class LinkUiModel(
    val title: String,
    val url: String,
    val description: String?,
)
