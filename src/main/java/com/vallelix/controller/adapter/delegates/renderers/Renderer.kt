/*
 * Contract shared by the view binders in this package: one model type goes in, and the held views
 * are updated in place.
 */
package com.vallelix.controller.adapter.delegates.renderers

/**
 * Shows an item of type [T] in the views it was made for. A renderer is kept with its views and
 * called again for each item they show, so [render] sets everything the item decides.
 */
interface Renderer<T> {

    fun render(item: T)
}
