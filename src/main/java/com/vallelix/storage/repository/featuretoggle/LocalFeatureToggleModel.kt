package com.vallelix.storage.repository.featuretoggle

/** Feature switches kept on the device rather than sent by the server. */
data class LocalFeatureToggleModel(
    val taskAssigneesFilter: Boolean = false,
    val knowledgeBaseAudience: Boolean = false,
)
