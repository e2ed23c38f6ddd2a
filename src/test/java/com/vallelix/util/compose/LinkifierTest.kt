/*
 * Checks that linkify keeps the text as it is, puts a web URL over a link and a mailto URL over an
 * e-mail address, puts none over plain words, and gives exactly the two links the given style.
 */
package com.vallelix.util.compose

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinkifierTest {

    private val style = SpanStyle(textDecoration = TextDecoration.Underline)

    @Test
    fun linksInMessageTextCanBeOpenedAtTheirCharacters() {
        val text = "Agenda on https://intranet.example/agenda, questions to hr@example.com"
        val linked = text.linkify(style)

        assertEquals(text, linked.text)
        // The index points inside each link, not at its first character, so the URL must cover the
        // link's whole range.
        assertEquals("https://intranet.example/agenda", linked.getUrl(text.indexOf("intranet")))
        assertEquals("mailto:hr@example.com", linked.getUrl(text.indexOf("hr@")))
        assertNull(linked.getUrl(text.indexOf("questions")))
        assertEquals(2, linked.spanStyles.count { it.item == style })
    }
}
