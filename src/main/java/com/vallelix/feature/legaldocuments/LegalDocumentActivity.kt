/*
 * A base screen for legal documents. It builds a toolbar, an error text and a WebView in code,
 * then hands the network eid from its intent to the subclass's load. The subclass's presenter
 * answers through LegalDocumentView: it either sets the title and loads the document's address
 * into the WebView, or shows an error message above it.
 */
package com.vallelix.feature.legaldocuments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.vallelix.extensions.setVisible

/** What a legal document's screen shows: the document (its name, read at its address) or why it could not load. */
interface LegalDocumentView {
    fun showDocument(title: String, url: String)
    fun showError(message: String)
}

/** A legal document of the network (terms of use, privacy statement, legal notice), read in full. */
abstract class LegalDocumentActivity : AppCompatActivity(), LegalDocumentView {

    lateinit var webView: WebView
    lateinit var errorView: TextView

    companion object {
        const val EXTRA_NETWORK_EID = "NETWORK_EID"

        /**
         * onCreate requires this extra, so an intent built without the network eid fails as soon
         * as the screen starts.
         */
        fun intent(context: Context, activity: Class<out LegalDocumentActivity>, networkEid: String): Intent =
            Intent(context, activity).putExtra(EXTRA_NETWORK_EID, networkEid)
    }

    /** Loads the network's document into this screen. */
    protected abstract fun load(networkEid: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this)
        // A plain WebViewClient keeps links that are clicked inside this WebView instead of
        // handing them to another app.
        webView = WebView(this).apply { webViewClient = WebViewClient() }
        errorView = TextView(this).apply { setVisible(false) }
        // The error text sits between the toolbar and the document, so an error appears above the
        // WebView rather than replacing it.
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(errorView)
            addView(webView)
        })
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar's up arrow finishes the activity instead of navigating to a parent screen.
        toolbar.setNavigationOnClickListener { finish() }
        // load runs last, after the views exist, because the presenter answers through
        // showDocument or showError, and both use those views.
        load(requireNotNull(intent.getStringExtra(EXTRA_NETWORK_EID)))
    }

    override fun showDocument(title: String, url: String) {
        // Sets the activity title, which the support toolbar displays.
        this.title = title
        // Hides an earlier error when a later load succeeds.
        errorView.setVisible(false)
        webView.loadUrl(url)
    }

    override fun showError(message: String) {
        errorView.text = message
        errorView.setVisible(true)
    }
}
