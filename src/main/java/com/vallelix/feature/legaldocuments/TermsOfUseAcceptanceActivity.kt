/*
 * A legal-document screen whose start intent carries a network EID; load hands that EID, with the
 * activity itself, to the injected presenter.
 */
package com.vallelix.feature.legaldocuments

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(LegalDocumentActivity::class)
class TermsOfUseAcceptanceActivity : Hilt_TermsOfUseAcceptanceActivity() {

    /**
     * Set by Hilt when the activity is created; reading it before then throws.
     */
    @Inject
    lateinit var presenter: TermsOfUsePresenter

    companion object {
        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String): Intent = intent(context, TermsOfUseAcceptanceActivity::class.java, networkEid)
    }

    override fun load(networkEid: String) = presenter.load(networkEid, this)
}
