package com.vallelix.module.data.model.api.response

/**
 * The signed request an app entry is opened with, made by the server from the fields the app sent.
 */
data class SignedRequestResponse(
    val signedRequest: String,
)
