/*
 * Previews one file and offers its download. The start intent carries the URL, name, MIME type and
 * network id as extras. onCreate asks the view model for a preview, sends its errors to
 * ErrorHandler and shows a toast once a download has started. It then renders a Compose screen
 * with the name in the top bar, a download button, and the preview: text, an image, an unavailable
 * message, or nothing while loading.
 */
package com.vallelix.feature.filepreview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vallelix.error.ErrorHandler
import dagger.hilt.android.AndroidEntryPoint
import nl.vallelix.vallelix.R

/** Shows a file of the network (text or image) under its name, with a button that downloads it. */
@AndroidEntryPoint(ComponentActivity::class)
class FilePreviewActivity : Hilt_FilePreviewActivity() {

    private val viewModel: FilePreviewViewModel by viewModels()

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings. An empty MIME type gives the unavailable message
        // without any request.
        val fileUrl = intent.getStringExtra(EXTRA_FILE_URL).orEmpty()
        val fileName = intent.getStringExtra(EXTRA_FILE_NAME).orEmpty()
        val mimeType = intent.getStringExtra(EXTRA_MIME_TYPE).orEmpty()
        val networkEid = intent.getStringExtra(EXTRA_NETWORK_EID).orEmpty()
        // Called on every creation, including after rotation; the view model ignores it once a
        // preview exists.
        viewModel.load(fileUrl, mimeType)
        // A null value, meaning no error, is ignored.
        viewModel.error.observe(this) { it?.let { e -> ErrorHandler.handleError(this, e) } }
        viewModel.downloadStarted.observe(this) {
            if (it) Toast.makeText(this, R.string.DOWNLOAD_STARTED, Toast.LENGTH_SHORT).show()
        }
        setContent {
            MaterialTheme {
                val preview by viewModel.preview.observeAsState()
                Scaffold(topBar = { TopAppBar(title = { Text(fileName) }) }) { padding ->
                    Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
                        // The download uses the same URL and MIME type as the preview, plus the
                        // network id.
                        TextButton(onClick = { viewModel.download(fileUrl, fileName, mimeType, networkEid) }) {
                            Text(stringResource(R.string.DOWNLOAD))
                        }
                        // Null means the load is still running, so only the button shows.
                        when (val p = preview) {
                            is FilePreviewViewModel.Preview.Text -> Text(p.text)
                            is FilePreviewViewModel.Preview.Image -> Image(p.bitmap.asImageBitmap(), contentDescription = fileName)
                            FilePreviewViewModel.Preview.None -> Text(stringResource(R.string.FILE_PREVIEW_UNAVAILABLE))
                            null -> Unit
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_FILE_URL = "fileUrl"
        private const val EXTRA_FILE_NAME = "fileName"
        private const val EXTRA_MIME_TYPE = "mimeType"
        private const val EXTRA_NETWORK_EID = "networkEid"

        /**
         * fileUrl and networkEid may be null; onCreate reads a null back as an empty string.
         */
        fun getStartIntent(context: Context, fileUrl: String?, fileName: String, mimeType: String, networkEid: String?) =
            Intent(context, FilePreviewActivity::class.java)
                .putExtra(EXTRA_FILE_URL, fileUrl)
                .putExtra(EXTRA_FILE_NAME, fileName)
                .putExtra(EXTRA_MIME_TYPE, mimeType)
                .putExtra(EXTRA_NETWORK_EID, networkEid)
    }
}
