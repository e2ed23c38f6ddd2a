/*
 * Lists every destination a search result, or the feedback button, can lead to; the set is closed,
 * so SearchNavigationHandler must map each case. Most cases carry only an eid. File, Image and
 * Video carry the whole model, so the handler can read its url, name and MIME type. Preview
 * carries those fields already taken out, and WebForm carries a URL for the browser.
 */
package com.vallelix.feature.search.global

import com.vallelix.module.data.model.domain.SearchItemModel
import java.net.URL

/** Where a search result (or the feedback button) leads; SearchNavigationHandler opens it. */
sealed class SearchNavigation {
    data class User(val eid: String) : SearchNavigation()
    data class Update(val eid: String) : SearchNavigation()
    data class Conversation(val eid: String) : SearchNavigation()
    data class News(val eid: String) : SearchNavigation()
    data class File(val file: SearchItemModel.File) : SearchNavigation()
    data class Event(val eid: String) : SearchNavigation()
    data class Image(val image: SearchItemModel.Image) : SearchNavigation()
    data class Video(val video: SearchItemModel.Video) : SearchNavigation()
    data class Group(val eid: String) : SearchNavigation()
    data class Poll(val eid: String) : SearchNavigation()
    data class KnowledgeBaseArticle(val eid: String) : SearchNavigation()
    data class Preview(val eid: String, val name: String, val url: String, val mimeType: String?) : SearchNavigation()
    data class WebForm(val url: URL) : SearchNavigation()
}
