/*
 * Sealed base for this screen's own results; none are declared here.
 */
package com.vallelix.feature.filepreview

import com.vallelix.viewmodel.rx.Result

sealed class AttachmentOptionsResult : Result
