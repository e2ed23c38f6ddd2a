/*
 * Plays the URI from its intent as soon as onCreate runs, titled with the name extra. Both intent
 * builders put the same three extras; the local-file builder just passes its URI in place of the
 * stream's.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/** Plays a video full screen with the platform's player: a message's stream (HLS) or a local file being posted. */
class VideoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_NAME)
        val video = VideoView(this)
        setContentView(video)
        // Anchored to the video view, so the playback controls appear over it.
        video.setMediaController(MediaController(this).also { it.setAnchorView(video) })
        video.setVideoURI(Uri.parse(intent.getStringExtra(EXTRA_URI)))
        // Playback begins immediately, without waiting for the user.
        video.start()
    }

    companion object {
        private const val EXTRA_URI = "VIDEO_URI"
        private const val EXTRA_DOWNLOAD_URL = "VIDEO_URL"
        private const val EXTRA_NAME = "VIDEO_NAME"

        /** [videoUrl] is the video's file, kept for its download; the stream [hlsUrl] plays. */
        @JvmStatic
        fun getStartIntentForHls(context: Context, hlsUrl: String, videoUrl: String?, name: String?): Intent =
            Intent(context, VideoActivity::class.java)
                .putExtra(EXTRA_URI, hlsUrl)
                .putExtra(EXTRA_DOWNLOAD_URL, videoUrl)
                .putExtra(EXTRA_NAME, name)

        @JvmStatic
        fun getStartIntentForLocalUri(context: Context, localUri: String, videoUrl: String?, name: String?): Intent =
            getStartIntentForHls(context, localUri, videoUrl, name)
    }
}
