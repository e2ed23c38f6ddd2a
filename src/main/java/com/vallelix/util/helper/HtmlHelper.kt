package com.vallelix.util.helper

import com.vallelix.module.data.model.domain.PageModel

/**
 * Removes every tag, then decodes only the three entities; &amp; comes last so "&amp;lt;" yields
 * "&lt;" rather than "<".
 */
fun PageModel.stripBodyHtml(): String {
    return try {
        this.body.replace("<(?:.|\\n)*?>".toRegex(), "")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&amp;", "&")
    } catch (exception: Exception) {
        // On any failure the raw body, tags included, is returned.
        this.body
    }
}
