/*
 * The legal notice screen. The base activity's load hands the network eid to the injected
 * LegalNoticePresenter, which reports back to this activity as its view.
 */
package com.vallelix.feature.legaldocuments

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(LegalDocumentActivity::class)
class LegalNoticeActivity : Hilt_LegalNoticeActivity() {

    @Inject
    lateinit var presenter: LegalNoticePresenter

    companion object {
        /**
         * JvmStatic lets Java callers call getStartIntent on the class without going through
         * Companion.
         */
        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String): Intent = intent(context, LegalNoticeActivity::class.java, networkEid)
    }

    override fun load(networkEid: String) = presenter.load(networkEid, this)
}
