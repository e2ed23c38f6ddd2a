/*
 * Builds a JavaScript-enabled WebView, reads the app's entry URL from local storage, then asks the
 * server to sign a request. The signed value is posted to the entry URL as a form body, and any
 * failure goes to ErrorHandler. A missing network or app id extra throws; a missing entry URL
 * finishes the activity before any request is made.
 */
package com.vallelix.ui.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.vallelix.api.webservice.VallelixService
import com.vallelix.error.ErrorHandler
import com.vallelix.module.data.model.api.response.SignedRequestResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.util.Logger
import dagger.hilt.android.AndroidEntryPoint
import java.net.URLEncoder
import java.util.Locale
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * An internal web app of the network: the server signs the request for the app (`apps/{app}/signrequest`) and the
 * app's entry URL is opened with it, posted as `signed_request`.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class WebAppActivity : Hilt_WebAppActivity() {

    @Inject
    lateinit var vallelixService: VallelixService

    @Inject
    lateinit var dbHandler: IDBHandler

    @Inject
    lateinit var logger: Logger

    /**
     * Created in onCreate before the request is sent, so both callbacks can use it.
     */
    lateinit var webView: WebView

    companion object {
        private const val EXTRA_NETWORK_EID = "NETWORK_EID"
        private const val EXTRA_APP_ID = "APP_ID"
        private const val EXTRA_APP_NAME = "APP_NAME"
        private const val EXTRA_POSITION = "POSITION"
        private const val EXTRA_DATA = "DATA"

        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String, appId: String, appName: String, position: String, data: String?): Intent =
            Intent(context, WebAppActivity::class.java)
                .putExtra(EXTRA_NETWORK_EID, networkEid)
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra(EXTRA_APP_NAME, appName)
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_DATA, data)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_APP_NAME)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)

        // A missing extra throws IllegalArgumentException here.
        val networkEid = requireNotNull(intent.getStringExtra(EXTRA_NETWORK_EID))
        val appId = requireNotNull(intent.getStringExtra(EXTRA_APP_ID))
        // The entry URL comes from the stored network app, not from the server's response.
        val url = dbHandler.getNetworkAppById(networkEid, appId)?.entry?.url
        if (url == null) {
            logger.report("No entry url for app $appId of network $networkEid")
            finish()
            return
        }
        // Arguments in order: the app id, the optional data extra, the platform name, the device
        // language tag such as "en-US", the network eid and the optional position.
        vallelixService.signRequest(
            appId,
            intent.getStringExtra(EXTRA_DATA),
            "android",
            Locale.getDefault().toLanguageTag(),
            networkEid,
            intent.getStringExtra(EXTRA_POSITION),
        ).enqueue(object : Callback<SignedRequestResponse> {
            override fun onResponse(call: Call<SignedRequestResponse>, response: Response<SignedRequestResponse>) {
                val signed = response.body()
                runOnUiThread {
                    if (response.isSuccessful && signed != null) {
                        // Posted as URL-encoded form data: a signed request "a b+c" becomes
                        // "signed_request=a+b%2Bc".
                        webView.postUrl(url, "signed_request=${URLEncoder.encode(signed.signedRequest, "UTF-8")}".toByteArray())
                    } else {
                        // A non-success status, or a success with no body, is reported as an
                        // HttpException, and the WebView stays empty.
                        ErrorHandler.handleError(this@WebAppActivity, HttpException(response))
                    }
                }
            }

            // Called when no response could be read, for example on a connection error or a body
            // that fails to parse.
            override fun onFailure(call: Call<SignedRequestResponse>, t: Throwable) {
                runOnUiThread { ErrorHandler.handleError(this@WebAppActivity, t) }
            }
        })
    }
}
