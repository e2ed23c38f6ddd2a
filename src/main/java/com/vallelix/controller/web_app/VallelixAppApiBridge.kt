package com.vallelix.controller.web_app

import org.json.JSONArray

/** What the app's web apps ask of it, as JSON. */
object VallelixAppApiBridge {

    /** The strings of [array], in order. */
    @JvmStatic
    fun getStringListFromJsonArray(array: JSONArray): ArrayList<String> =
        ArrayList((0 until array.length()).map(array::getString))
}
