/*
 * Turns link and image clicks from an HTML body into HtmlBodyAction values and hands each one to a
 * callback that the owner supplies.
 */
package com.vallelix.viewmodel.delegates.htmlbody

import javax.inject.Inject

interface HtmlBodyViewModelDelegate {
    fun onLinkClicked(url: String)

    fun onImageClicked(
        networkEid: String,
        messageEid: String,
        imageUrl: String
    )

    class Impl @Inject constructor() : HtmlBodyViewModelDelegate {

        // Must be assigned before either click method runs, since reading an unset lateinit
        // property throws UninitializedPropertyAccessException.
        lateinit var postAction: (action: HtmlBodyAction) -> Unit

        override fun onLinkClicked(url: String) {
            postAction(HtmlBodyAction.LinkClicked(url))
        }

        override fun onImageClicked(
            networkEid: String,
            messageEid: String,
            imageUrl: String
        ) {
            // The incoming imageUrl becomes the action's url field.
            postAction(
                HtmlBodyAction.ImageClicked(
                    networkEid = networkEid,
                    messageEid = messageEid,
                    url = imageUrl
                )
            )
        }
    }
}
