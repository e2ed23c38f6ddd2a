/*
 * Holds the attachment-options state: actions go through AttachmentOptionsInteractor, and the
 * results it returns are folded into AttachmentOptionsState. Attachment calls such as
 * startDownload come from the delegate, which sends its actions through this view model.
 */
package com.vallelix.feature.filepreview

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.attachments.AttachmentsResult
import com.vallelix.viewmodel.delegates.attachments.AttachmentsViewModelDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AttachmentOptionsViewModel @Inject constructor(
    interactor: AttachmentOptionsInteractor,
    private val attachmentsViewModelDelegate: AttachmentsViewModelDelegate.Impl
) : CoViewModel<Action, Result, AttachmentOptionsState>(interactor),
    AttachmentsViewModelDelegate by attachmentsViewModelDelegate {

    init {
        // Gives the delegate this view model's postAction, so the actions it builds reach the
        // interactor.
        attachmentsViewModelDelegate.postAction = ::postAction
    }

    /**
     * Both events start empty, so a new observer finds nothing to handle.
     */
    override fun getDefaultState() = AttachmentOptionsState(OneShot.empty(), OneShot.empty())

    /**
     * Each result replaces only its own one-shot and keeps the other one, and results of any other
     * type leave the state unchanged.
     */
    override fun stateReducer(): Function2<AttachmentOptionsState, Result, AttachmentOptionsState> =
        { prevState, result ->
            when (result) {
                is AttachmentsResult.DownloadStarted -> prevState.copy(downloadStarted = OneShot(Unit))
                is AttachmentsResult.Error -> prevState.copy(error = OneShot(result.throwable))
                else -> prevState
            }
        }
}
