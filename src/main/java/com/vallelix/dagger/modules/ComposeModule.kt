package com.vallelix.dagger.modules

import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.uploads.UploadsViewModelDelegate
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.ComposeRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.storage.repository.poll.ComposePollRepository
import com.vallelix.ui.models.mappers.AttachmentUiMappers
import com.vallelix.usecase.FilesStringProvider
import com.vallelix.usecase.GetMessageContainerIdsUseCase
import com.vallelix.usecase.ResourceProvider
import com.vallelix.usecase.uploader.ExecuteUploadUseCaseCo
import com.vallelix.usecase.uploader.StartUploadUseCaseCo
import com.vallelix.usecase.uploader.UploadRepository
import com.vallelix.util.FileHelper
import com.vallelix.util.helper.MimeTypeHelper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

/** The composers' pieces that the first commit builds without injection: the drafts' store, its mappers and delegates. */
@Module
@InstallIn(SingletonComponent::class)
object ComposeModule {
    /** One store of drafts for the app: a composer and the screens it hands a draft to read the same one. */
    @Provides
    @Singleton
    fun provideComposeRepository(
        @IoDispatcher dispatcher: CoroutineDispatcher,
        uploadRepository: UploadRepository,
        dbHandler: IDBHandler,
        networkRepositoryCo: NetworkRepositoryCo,
    ) = ComposeRepository(dispatcher, uploadRepository, dbHandler, networkRepositoryCo)

    /** One store of poll drafts for the app. */
    @Provides
    @Singleton
    fun provideComposePollRepository() = ComposePollRepository()

    @Provides
    fun provideAttachmentUiMappers(stringProvider: FilesStringProvider, resourceProvider: ResourceProvider) =
        AttachmentUiMappers(stringProvider, resourceProvider)

    @Provides
    fun provideGetMessageContainerIdsUseCase() = GetMessageContainerIdsUseCase()

    @Provides
    fun provideUploadsViewModelDelegate(fileHelper: FileHelper) = UploadsViewModelDelegate.Impl(fileHelper)

    @Provides
    fun provideStartUploadUseCaseCo(
        uploadRepository: UploadRepository,
        mimeTypeHelper: MimeTypeHelper,
        executeUploadUseCase: ExecuteUploadUseCaseCo,
        fileHelper: FileHelper,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
    ) = StartUploadUseCaseCo(uploadRepository, mimeTypeHelper, executeUploadUseCase, fileHelper, ioDispatcher)
}
