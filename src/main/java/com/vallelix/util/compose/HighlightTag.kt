package com.vallelix.util.compose

import com.vallelix.module.data.other.Constants

/** Name of the string annotations that mark highlighted matches in an AnnotatedString. */
const val HIGHLIGHT_TAG = Constants.HIGHLIGHT_TAG
