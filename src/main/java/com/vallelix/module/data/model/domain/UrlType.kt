/*
 * Lists every in-app destination a link can lead to as one sealed type, so an exhaustive when over
 * it must handle each kind. Single screens carry an eid and lists are data objects with nothing to
 * carry. Drive, web, join and confirm targets keep the full url.
 */
package com.vallelix.module.data.model.domain

/**
 * A link target inside the app, decoded from a link or a menu item; each kind carries what its
 * screen needs to open.
 */
sealed class UrlType {
    data class User(val eid: String) : UrlType()
    data class Group(val eid: String) : UrlType()
    data object GroupsList : UrlType()
    data class Update(val eid: String) : UrlType()
    data class Event(val eid: String) : UrlType()
    data object EventsList : UrlType()
    data object NewsList : UrlType()
    data class News(val eid: String) : UrlType()
    data class Conversation(val eid: String) : UrlType()
    data object ConversationsList : UrlType()
    data object Organization : UrlType()
    data object People : UrlType()
    data class Drive(val url: String) : UrlType()
    data object TasksList : UrlType()
    data class Task(val eid: String) : UrlType()
    data class Poll(val eid: String) : UrlType()
    data class Web(val url: String) : UrlType()
    data class File(val eid: String) : UrlType()
    data class Page(val eid: String) : UrlType()
    data class KnowledgebasePage(val eid: String) : UrlType()
    data object Knowledgebase : UrlType()
    data class Journeys(val status: String?) : UrlType()
    data class Journey(val eid: String) : UrlType()
    /**
     * Email and password are both nullable, so a join target may come with either, both or
     * neither.
     */
    data class Join(val url: String, val email: String?, val password: String?) : UrlType()
    data class ConfirmEmail(val url: String, val email: String?, val token: String?, val networkEid: String?) : UrlType()
}
