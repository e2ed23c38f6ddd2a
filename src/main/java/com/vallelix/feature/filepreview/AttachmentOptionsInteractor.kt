/*
 * Turns the view model's action stream into results by passing only AttachmentsAction items to the
 * attachments delegate, so any other action is dropped. merge wraps a single flow here, so the
 * output is exactly the delegate's results.
 */
package com.vallelix.feature.filepreview

import com.vallelix.viewmodel.delegates.attachments.AttachmentsInteractorDelegate
import com.vallelix.viewmodel.delegates.attachments.AttachmentsAction
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge

class AttachmentOptionsInteractor @Inject constructor(
    private val attachmentsInteractorDelegate: AttachmentsInteractorDelegate
) : CoInteractor<Action, Result> {

    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        attachmentsInteractorDelegate.actionProcessor(action.filterIsInstance<AttachmentsAction>())
    )
}
