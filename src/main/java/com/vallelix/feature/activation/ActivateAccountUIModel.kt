package com.vallelix.feature.activation

import com.vallelix.module.data.model.api.response.PrivacyStatementResponse
import com.vallelix.module.data.model.api.response.TermsResponse

/**
 * What activating an invited account shows and sends: the invite's network, the invited profile and the documents
 * still to accept (null when there is none).
 */
data class ActivateAccountUIModel(
    val eid: String,
    val networkName: String,
    val endUserEid: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val networkEmblemThumbnailUrl: String,
    val termsResponse: TermsResponse?,
    val privacyStatementResponse: PrivacyStatementResponse?,
)
