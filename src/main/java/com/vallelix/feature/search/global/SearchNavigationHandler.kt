/*
 * Maps a SearchNavigation to a NavigateTo target and starts that target's intent from the given
 * activity. Results known by eid map straight to their screen. Files and images open in the file
 * preview, and videos in the video player, only when they have a url. A Preview opens the file
 * preview with its own fields. Both previews pass the current network eid from SharedStorageUtils,
 * or an empty string when none is stored, and a missing MIME type also becomes an empty string.
 */
package com.vallelix.feature.search.global

import android.app.Activity
import com.vallelix.module.data.model.domain.SearchItemModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.navigation.NavigateToBrowser
import com.vallelix.ui.navigation.NavigateToConversation
import com.vallelix.ui.navigation.NavigateToEvent
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToGroup
import com.vallelix.ui.navigation.NavigateToNewsItem
import com.vallelix.ui.navigation.NavigateToPage
import com.vallelix.ui.navigation.NavigateToPoll
import com.vallelix.ui.navigation.NavigateToUpdate
import com.vallelix.ui.navigation.NavigateToUser
import com.vallelix.ui.navigation.NavigateToVideoPlayer
import com.vallelix.ui.navigation.toIntent
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject

/** Opens where a search result leads, on the app's own screens (a file in the file preview, the feedback form in the browser). */
class SearchNavigationHandler @Inject constructor(private val sharedStorageUtils: SharedStorageUtils) {

    fun navigate(activity: Activity, navigation: SearchNavigation) {
        // The when is used as an expression over a sealed class, so it must cover every case; a
        // new SearchNavigation subclass will not compile until it is mapped here.
        val target: NavigateTo? = when (navigation) {
            is SearchNavigation.User -> NavigateToUser(navigation.eid)
            is SearchNavigation.Update -> NavigateToUpdate(navigation.eid)
            is SearchNavigation.Conversation -> NavigateToConversation(navigation.eid)
            is SearchNavigation.News -> NavigateToNewsItem(navigation.eid)
            is SearchNavigation.Event -> NavigateToEvent(navigation.eid)
            is SearchNavigation.Group -> NavigateToGroup(navigation.eid)
            is SearchNavigation.Poll -> NavigateToPoll(navigation.eid)
            is SearchNavigation.KnowledgeBaseArticle -> NavigateToPage(navigation.eid)
            is SearchNavigation.File -> preview(navigation.file)
            is SearchNavigation.Image -> preview(navigation.image)
            is SearchNavigation.Video -> navigation.video.url?.let { NavigateToVideoPlayer(navigation.video.hls, it, navigation.video.name) }
            is SearchNavigation.Preview ->
                NavigateToFilePreview(navigation.url, navigation.name, navigation.mimeType.orEmpty(), sharedStorageUtils.networkEid.orEmpty())
            is SearchNavigation.WebForm -> NavigateToBrowser(navigation.url.toString())
        }
        // When there is no target (a file, image or video without a url) or no intent, nothing
        // opens and nothing is reported.
        target?.toIntent(activity)?.let(activity::startActivity)
    }

    /**
     * Images are passed here as well, so SearchItemModel.Image has to be a subtype of
     * SearchItemModel.File for this call to compile.
     */
    private fun preview(file: SearchItemModel.File) = file.url?.let {
        NavigateToFilePreview(it, file.name, file.mimeType.orEmpty(), sharedStorageUtils.networkEid.orEmpty())
    }
}
