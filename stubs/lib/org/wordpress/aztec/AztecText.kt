// Stand-in for the unserved WordPress Aztec editor: only the members the app calls. It shows HTML read-only through
// Android's own HTML parser (links and images tap through to their listeners; a video element is not drawn).
package org.wordpress.aztec

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat

/** The attributes of an HTML element (an image's `src`, a video's urls), read and written by name. */
class AztecAttributes(private val values: MutableMap<String, String> = mutableMapOf()) {
    fun getValue(name: String): String? = values[name]

    fun setValue(name: String, value: String) {
        values[name] = value
    }
}

/** A video element of the text with its attributes. */
class AztecVideoSpan(val attributes: AztecAttributes)

class AztecText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun interface OnImageTappedListener {
        fun onImageTapped(attrs: AztecAttributes, naturalWidth: Int, naturalHeight: Int)
    }

    fun interface OnVideoTappedListener {
        fun onVideoTapped(attrs: AztecAttributes)
    }

    var isLinkTapEnabled = false
    private var linkTappedListener: ((String) -> Unit)? = null
    private var imageTappedListener: OnImageTappedListener? = null
    private var videoTappedListener: OnVideoTappedListener? = null
    private var spans: List<AztecVideoSpan> = emptyList()

    val videoSpans: List<AztecVideoSpan> get() = spans
    val videoEids: List<String> get() = spans.mapNotNull { it.attributes.getValue("data-eid") }

    fun setLinkTappedListener(@Suppress("UNUSED_PARAMETER") context: Context, listener: (String) -> Unit) {
        linkTappedListener = listener
    }

    fun setOnImageTappedListener(listener: OnImageTappedListener) {
        imageTappedListener = listener
    }

    fun setOnVideoTappedListener(listener: OnVideoTappedListener) {
        videoTappedListener = listener
    }

    /** Shows [html]: a tapped link goes to the link listener (when link taps are on), a tapped image to the image one. */
    fun fromHtml(html: String) {
        val text = SpannableStringBuilder(
            HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, { ColorDrawable().apply { setBounds(0, 0, 1, 1) } }, null),
        )
        text.getSpans(0, text.length, URLSpan::class.java).forEach { span ->
            text.setSpan(clickable { if (isLinkTapEnabled) linkTappedListener?.invoke(span.url) }, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.removeSpan(span)
        }
        text.getSpans(0, text.length, ImageSpan::class.java).forEach { span ->
            val attributes = AztecAttributes(mutableMapOf("src" to span.source.orEmpty()))
            // The listener always gets 0 for the natural width and height and only the src
            // attribute. Aztec reports the image's own size and all of its attributes.
            text.setSpan(clickable { imageTappedListener?.onImageTapped(attributes, 0, 0) }, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        spans = emptyList()
        movementMethod = LinkMovementMethod.getInstance()
        setText(text)
    }

    private fun clickable(onClick: () -> Unit) = object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()
    }
}
