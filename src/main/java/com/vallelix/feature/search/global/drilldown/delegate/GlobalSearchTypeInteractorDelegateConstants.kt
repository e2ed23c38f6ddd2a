/*
 * Declares one string constant, private to its declaring file.
 */
package com.vallelix.feature.search.global.drilldown.delegate

private const val SEARCH_FEEDBACK_TYPEFORM_TOKEN = "TYPEFORM_FORM_ID"
