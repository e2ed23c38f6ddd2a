/*
 * Layers the result kinds so that code handling File also handles Image and Video: Image adds
 * nothing to File, and Video adds only an hls address.
 */
package com.vallelix.module.data.model.domain

/**
 * A search result as GlobalSearchAllResultsRepository keeps it. Found files, images and videos open from what they
 * hold: their name, address and kind.
 */
interface SearchItemModel {
    val eid: String

    interface File : SearchItemModel {
        val name: String
        val url: String?
        val mimeType: String?
    }

    interface Image : File

    interface Video : File {
        val hls: String?
    }
}
