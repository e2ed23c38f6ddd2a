/*
 * Shows one web page from the fragment arguments in a WebView that fills the screen. When the view
 * is created, it sends the title to the hosting activity through the activity-scoped
 * FragmentBridgeViewModel. It then either restores the saved page history or loads the URL, and
 * onSaveInstanceState saves that history for the next restore.
 */
package com.vallelix.feature.moremenu.navigation.links

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.view.FabState
import com.vallelix.viewmodel.FragmentBridgeViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** An internal link of the more menu (`navigate://.../links/?redirect=…&title=…`), opened inside the app. */
@AndroidEntryPoint(Fragment::class)
class WebViewFragment : Hilt_WebViewFragment() {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    /**
     * Activity-scoped, so the configuration sent below reaches the hosting activity's toolbar.
     */
    private val fragmentBridgeViewModel: FragmentBridgeViewModel by activityViewModels { viewModelsFactory }

    lateinit var webView: WebView

    companion object {
        private const val ARG_URL = "URL"
        private const val ARG_TITLE = "TITLE"

        fun newInstance(url: String, title: String?) = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, url)
                putString(ARG_TITLE, title)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        webView = WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            // With a WebViewClient set, links followed inside the page load in this WebView
            // instead of being handed to another app.
            webViewClient = WebViewClient()
        }
        return webView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        fragmentBridgeViewModel.updateActivityConfiguration(
            R.id.webViewScreen,
            ActivityConfiguration(arguments.getString(ARG_TITLE).orEmpty(), 4.0f, FabState.NONE, true),
        )
        // restoreState returns null when nothing can be restored, and then the URL loads fresh. A
        // missing URL argument throws.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            webView.loadUrl(requireNotNull(arguments.getString(ARG_URL)))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guards against being called before onCreateView has assigned the view.
        if (::webView.isInitialized) webView.saveState(outState)
    }
}
