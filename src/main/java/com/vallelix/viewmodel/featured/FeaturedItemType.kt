/*
 * FeaturedInteractor keeps both kinds in one list, and the view model splits them by subclass.
 */
package com.vallelix.viewmodel.featured

/** One thing the network features: a link or a file. */
sealed class FeaturedItemType {
    data class Link(val eid: String, val title: String, val url: String, val description: String?) : FeaturedItemType()
    data class File(val file: EntityFile, val description: String?) : FeaturedItemType()
}
