/*
 * Actions the featured screen posts to FeaturedInteractor: listening to the list, loading it,
 * opening a link and previewing a file.
 */
package com.vallelix.viewmodel.featured

import com.vallelix.viewmodel.rx.Action

sealed class FeaturedAction : Action {
    /** Lists the featured items loaded so far, again each time they are loaded. */
    data object SubscribeToData : FeaturedAction()

    /** Fetches the network's featured links and files. */
    data class LoadData(val networkEid: String) : FeaturedAction()
    data class OpenLink(val url: String) : FeaturedAction()
    /**
     * networkEid is passed on unchanged into the file-preview result.
     */
    data class PreviewFile(val fileEid: String, val networkEid: String) : FeaturedAction()
}
