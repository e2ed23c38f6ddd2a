/*
 * Models the two actions an HTML body posts: a clicked link url, or a clicked image with its ids.
 */
package com.vallelix.viewmodel.delegates.htmlbody

import com.vallelix.viewmodel.rx.Action

sealed class HtmlBodyAction : Action {
    data class LinkClicked(val url: String) : HtmlBodyAction()
    data class ImageClicked(
        val networkEid: String,
        val messageEid: String,
        val url: String
    ) : HtmlBodyAction()
}
