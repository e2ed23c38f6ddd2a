/*
 * Reads named attributes off an Aztec element's attribute set. Each getter returns null when its
 * attribute is missing.
 */
package com.vallelix.extensions

import org.wordpress.aztec.AztecAttributes

/** The attributes an HTML body's images and videos carry; a video's urls and name are written in by its screen. */
fun AztecAttributes.getSrcUrl(): String? = getValue("src")

fun AztecAttributes.getVideoEid(): String? = getValue("data-eid")

/**
 * Unlike the other getters, an empty hls_url also comes back as null, so callers treat it as
 * absent.
 */
fun AztecAttributes.getHlsUrl(): String? = getValue("hls_url")?.takeIf { it.isNotEmpty() }

fun AztecAttributes.getFileUrl(): String? = getValue("file_url")

fun AztecAttributes.getFileName(): String? = getValue("file_name")
