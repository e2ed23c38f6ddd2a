/*
 * Sealed base for this screen's own actions; none are declared here.
 */
package com.vallelix.feature.filepreview

import com.vallelix.viewmodel.rx.Action

sealed class AttachmentOptionsAction : Action
