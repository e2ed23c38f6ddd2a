/*
 * Gives image requests tied to a view's lifecycle, through Glide's request manager for that view.
 */
package com.vallelix.api

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** The app's entry to Glide: the image requests of a view (cancelled with it). */
object GlideApp {
    fun with(view: View): RequestManager = Glide.with(view)
}
