/*
 * Maps a URI to a UrlType using only the first two segments of its path; host, query and fragment
 * play no part.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.domain.UrlType
import java.net.URI
import javax.inject.Inject

/**
 * Works out the in-app destination of a link's path (`/people`, `/events/{eid}`, `/pages/{eid}`...); null for a path
 * that names no screen of the app.
 */
class ParseUrlForNavigationUseCase @Inject constructor() {

    operator fun invoke(uri: URI): UrlType? {
        // Empty segments are dropped, so "/events/", "events" and "//events" all give [events]. A
        // null path gives no segments and a null result.
        val segments = uri.path.orEmpty().split('/').filter { it.isNotEmpty() }
        // The second segment, if any, is the eid: "/tasks/abc/edit" gives abc, and later segments
        // are ignored.
        val eid = segments.getOrNull(1)
        // Sections that have a list screen fall back to it when there is no eid. users, updates,
        // polls and pages need an eid and give null without one. journeys ignores any eid.
        return when (segments.firstOrNull()) {
            "people" -> UrlType.People
            "organization" -> UrlType.Organization
            "news" -> eid?.let(UrlType::News) ?: UrlType.NewsList
            "events" -> eid?.let(UrlType::Event) ?: UrlType.EventsList
            "groups" -> eid?.let(UrlType::Group) ?: UrlType.GroupsList
            "conversations" -> eid?.let(UrlType::Conversation) ?: UrlType.ConversationsList
            "tasks" -> eid?.let(UrlType::Task) ?: UrlType.TasksList
            "knowledgebase" -> eid?.let(UrlType::KnowledgebasePage) ?: UrlType.Knowledgebase
            "journeys" -> UrlType.Journeys(null)
            "users" -> eid?.let(UrlType::User)
            "updates" -> eid?.let(UrlType::Update)
            "polls" -> eid?.let(UrlType::Poll)
            "pages" -> eid?.let(UrlType::Page)
            else -> null
        }
    }
}
