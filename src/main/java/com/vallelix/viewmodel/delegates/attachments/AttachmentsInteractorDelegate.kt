/*
 * Turns download requests into results. For each StartFileDownload, it runs the download use case
 * with the stored network eid and emits DownloadStarted. If anything throws, including a null eid,
 * it emits Error instead. flatMapMerge runs downloads concurrently (16 at a time by default), so
 * results from several requests can interleave.
 */
package com.vallelix.viewmodel.delegates.attachments

import com.vallelix.usecase.DownloadFileUseCaseCo
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge

class AttachmentsInteractorDelegate @Inject constructor(
    private val sharedStorageUtils: SharedStorageUtils,
    private val downloadFileUseCase: DownloadFileUseCaseCo
) : CoInteractor<AttachmentsAction, AttachmentsResult> {

    private fun downloadFile(download: AttachmentsAction.StartFileDownload) = flow<AttachmentsResult> {
        download.run {
            downloadFileUseCase.execute(
                url, fileName, mimeType,
                (sharedStorageUtils.networkEid)!!
            )
        }
        // Reached only if execute returns without throwing.
        emit(AttachmentsResult.DownloadStarted)
    }.catch { emit(AttachmentsResult.Error(it)) }

    override fun actionProcessor(action: Flow<AttachmentsAction>) = merge(
        action.filterIsInstance<AttachmentsAction.StartFileDownload>()
            .flatMapMerge { downloadFile(it) },
    )
}
