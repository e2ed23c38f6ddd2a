/*
 * Shows a message's header image from a URL string, loading it through Glide and hiding the view
 * when the URL is null or empty.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.vallelix.extensions.setVisible

/** A message's header image, loaded into [imageView]; the view is hidden when the message has none. */
class HeaderImageRenderer(
    private val rootView: View,
    private val imageView: ImageView,
) : Renderer<String?> {

    override fun render(item: String?) {
        imageView.setVisible(!item.isNullOrEmpty())
        // The same emptiness test as the line above guards the load, so an empty URL never reaches
        // Glide.
        if (!item.isNullOrEmpty()) Glide.with(rootView).load(item).into(imageView)
    }
}
