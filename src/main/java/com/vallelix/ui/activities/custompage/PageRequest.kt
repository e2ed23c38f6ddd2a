package com.vallelix.ui.activities.custompage

/** The page a custom page screen shows. */
data class PageRequest(val pageEid: String)
