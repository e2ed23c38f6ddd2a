/*
 * Wraps a string-to-string map as an org.json object.
 */
package com.vallelix.extensions

import org.json.JSONObject

fun Map<String, String>.toJSONObject() = JSONObject(this)
