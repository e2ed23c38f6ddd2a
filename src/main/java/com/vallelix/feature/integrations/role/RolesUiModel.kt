package com.vallelix.feature.integrations.role

/** A role of the network: [key] as the server names it, [name] as people read it. */
data class RolesUiModel(val key: String, val name: String)
