/*
 * Holds an eid and name together with an Entry from ApplicationResponse.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.ApplicationResponse

data class ApplicationModel(
    val eid: String,
    val entry: ApplicationResponse.Entry,
    val name: String
)
