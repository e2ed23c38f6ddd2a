/*
 * A shared base for three presenters. Each presenter asks NetworkRepository for its document with
 * success and failure callbacks, and the base turns the outcome into a call on the view. Every
 * view call is posted to the main looper, so the views are touched on the main thread whichever
 * thread the callbacks arrive on. errorCode turns a failure into the code shown by these screens
 * and by the acceptance dialogs.
 */
package com.vallelix.feature.legaldocuments

import android.os.Handler
import android.os.Looper
import com.vallelix.storage.repository.network.NetworkRepository
import com.vallelix.usecase.StringProvider
import javax.inject.Inject
import com.vallelix.module.data.model.error.ApiError
import retrofit2.HttpException

/**
 * Loads a legal document of a network for its screen: its name (else the document's label) and address; a document
 * the network lacks or a refused request shows the load error with its code.
 */
abstract class LegalDocumentPresenter(private val stringProvider: StringProvider) {
    /**
     * Every view call from show and fail goes through this main-looper handler.
     */
    private val main = Handler(Looper.getMainLooper())

    abstract fun load(networkEid: String, view: LegalDocumentView)

    protected fun show(view: LegalDocumentView, name: String?, url: String?, label: String) = main.post {
        // A missing or blank address counts as a missing document and shows the load error with
        // the fixed code 404. A missing name falls back to the label; for example, unnamed terms
        // are titled with termsAndConditionsLabel.
        if (url.isNullOrBlank()) view.showError(stringProvider.getFailedToLoadTermsMessage("404")) else view.showDocument(name ?: label, url)
    }

    /**
     * Any failure shows the load message with errorCode's text; for example, an HTTP 500 reads as
     * 500.
     */
    protected fun fail(view: LegalDocumentView, error: Throwable) = main.post {
        view.showError(stringProvider.getFailedToLoadTermsMessage(errorCode(error)))
    }
}

/**
 * The presenter for terms of use. The two presenters below follow the same pattern, each with its
 * own repository call and fallback label.
 */
class TermsOfUsePresenter @Inject constructor(
    private val networkRepository: NetworkRepository,
    private val stringProvider: StringProvider,
) : LegalDocumentPresenter(stringProvider) {
    override fun load(networkEid: String, view: LegalDocumentView) = networkRepository.getCurrentTerms(
        networkEid, { show(view, it.name, it.url, stringProvider.termsAndConditionsLabel) }, { fail(view, it) },
    )
}

class PrivacyStatementPresenter @Inject constructor(
    private val networkRepository: NetworkRepository,
    private val stringProvider: StringProvider,
) : LegalDocumentPresenter(stringProvider) {
    override fun load(networkEid: String, view: LegalDocumentView) = networkRepository.getCurrentPrivacyStatement(
        networkEid, { show(view, it.name, it.url, stringProvider.privacyStatementLabel) }, { fail(view, it) },
    )
}

class LegalNoticePresenter @Inject constructor(
    private val networkRepository: NetworkRepository,
    private val stringProvider: StringProvider,
) : LegalDocumentPresenter(stringProvider) {
    override fun load(networkEid: String, view: LegalDocumentView) = networkRepository.getCurrentLegalNotice(
        networkEid, { show(view, it.name, it.url, stringProvider.legalNoticeLabel) }, { fail(view, it) },
    )
}

/** An error's code as the load and accept messages show it: the HTTP status, the API's error name, else its kind. */
fun errorCode(error: Throwable): String =
    (error as? HttpException)?.code()?.toString() ?: (error as? ApiError)?.code?.value() ?: error.javaClass.simpleName
