/*
 * Keeps an in-memory map of uploads keyed by a numeric id and publishes every change to both
 * RxJava and coroutine observers. Each mutation changes the map and then pushes the map to the
 * shared flow and the BehaviorSubject, in that order, so the two streams carry the same snapshots.
 * Observers pick one upload by id or all uploads of a message from each snapshot and only see a
 * change when the selected value differs. New ids come from a counter, and state moves from
 * Scheduled to InProgress, Failed or Finished through the on* callbacks.
 */
package com.vallelix.usecase.uploader

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.domain.UploadModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class UploadRepository(@IoScheduler private val scheduler: Scheduler) {
    private val uploadsLock = ReentrantLock()
    private val uploads = BehaviorSubject.createDefault(ConcurrentHashMap<Long, UploadModel>())
    /**
     * Replay of 1 gives late flow collectors the latest map, much like the BehaviorSubject's
     * current value; the extra buffer lets tryEmit succeed without suspending while collectors
     * lag.
     */
    private val uploadsFlow = MutableSharedFlow<ConcurrentHashMap<Long, UploadModel>>(replay = 1, extraBufferCapacity = 64)
    init {
        // Seed the shared flow with the initial value from the BehaviorSubject
        uploads.value?.let { uploadsFlow.tryEmit(it) }
    }
    /**
     * Starts at -1 so that the first id handed out is 0, the next 1, and so on.
     */
    private val nextUploadId = AtomicLong(-1)

    fun getNextUploadId() = nextUploadId.addAndGet(1)

    /**
     * A missing id maps to an empty Optional, so removal of the upload is reported as a change
     * rather than dropped as null.
     */
    fun observeUploadById(uploadId: Long): Observable<Optional<UploadModel>> =
        uploads
            .observeOn(scheduler)
            .map { uploads -> uploads[uploadId].toOptional() }
            .distinctUntilChanged()

    fun getUploadByIdFlow(uploadId: Long): Flow<UploadModel?> =
        uploadsFlow
            .asSharedFlow()
            .map { uploads -> uploads[uploadId] }
            .distinctUntilChanged()

    fun observeUploadByMessageId(messageId: String): Observable<List<UploadModel>> =
        uploads
            .observeOn(scheduler)
            .map { uploads -> uploads.values.filter { it.messageId == messageId } }
            .distinctUntilChanged()

    fun getUploadByMessageIdFlow(messageId: String): Flow<List<UploadModel>> =
        uploadsFlow
            .asSharedFlow()
            .map { uploads -> uploads.values.filter { it.messageId == messageId } }
            .distinctUntilChanged()

    /**
     * With onlyExisting set, only this message's entries flagged existing are removed; otherwise
     * every entry of the message goes. Other messages are always kept.
     */
    fun clearUploads(
        messageEid: String,
        onlyExisting: Boolean = false,
    ) {
        uploadsLock.withLock {
            val allUploads = uploads.value!!
            // A fresh map is built here, unlike the other mutators, which change the current map
            // in place.
            val filteredUploads = ConcurrentHashMap<Long, UploadModel>()
            allUploads.forEach { (k, v) ->
                when (onlyExisting) {
                    true ->
                        if (v.messageId != messageEid || !v.existing) {
                            filteredUploads[k] = v
                        }

                    false ->
                        if (v.messageId != messageEid) {
                            filteredUploads[k] = v
                        }
                }
            }
            uploadsFlow.tryEmit(filteredUploads)
            uploads.onNext(filteredUploads)
        }
    }

    /**
     * Entries are keyed by each model's own id, so a repeated id overwrites the earlier entry; the
     * id counter is not advanced.
     */
    fun saveNewUploads(uploadModels: List<UploadModel>) {
        uploadsLock.withLock {
            val uploads = uploads.value!!
            for (uploadModel in uploadModels) {
                uploads[uploadModel.id] = uploadModel
            }
            uploadsFlow.tryEmit(uploads)
            this.uploads.onNext(uploads)
        }
    }

    internal fun saveNewUpload(
        fileUri: String,
        messageId: String,
        name: String,
        fileSize: Long,
        mimeType: String,
        mediaType: String?,
        width: Int? = null,
        height: Int? = null,
    ): Long =
        uploadsLock.withLock {
            val uploads = uploads.value!!
            // Taken inside the lock, so the id is unique and the insert and emission happen
            // together; for example, the first call stores and returns id 0.
            val nextId = getNextUploadId()
            uploads[nextId] =
                UploadModel(
                    id = nextId,
                    uri = fileUri,
                    messageId = messageId,
                    fileName = name,
                    fileSize = fileSize,
                    mimeType = mimeType,
                    mediaType = mediaType,
                    state = UploadModel.State.Scheduled,
                    width = width,
                    height = height,
                )
            uploadsFlow.tryEmit(uploads)
            this.uploads.onNext(uploads)
            nextId
        }

    /**
     * An unknown id leaves the map unchanged and emits nothing; progress restarts at 0.
     */
    internal fun onStarted(uploadId: Long) {
        val uploads = uploads.value!!
        uploads[uploadId]?.let {
            uploads[uploadId] =
                it.copy(
                    state = UploadModel.State.InProgress(0),
                )
            uploadsFlow.tryEmit(uploads)
            this.uploads.onNext(uploads)
        }
    }

    internal fun onFailed(uploadId: Long) {
        val uploads = uploads.value!!
        uploads[uploadId]?.let {
            uploads[uploadId] =
                it.copy(
                    state = UploadModel.State.Failed,
                )
            uploadsFlow.tryEmit(uploads)
            this.uploads.onNext(uploads)
        }
    }

    /**
     * Records the server-side id from uploadEid in the Finished state; unknown ids are ignored as
     * in onStarted.
     */
    internal fun onFinished(
        uploadId: Long,
        uploadEid: String,
    ) {
        val uploads = uploads.value!!
        uploads[uploadId]?.let {
            uploads[uploadId] =
                it.copy(
                    state = UploadModel.State.Finished(uploadEid),
                )
            uploadsFlow.tryEmit(uploads)
            this.uploads.onNext(uploads)
        }
    }

    /**
     * Unlike the state callbacks, this emits even when the id was not present.
     */
    internal fun deleteUpload(uploadId: Long) {
        val uploads = uploads.value!!
        uploads.remove(uploadId)
        uploadsFlow.tryEmit(uploads)
        this.uploads.onNext(uploads)
    }
}
