/*
 * Provides GetFilesUseCase from the file API, the files repository and the logger. It is unscoped,
 * so each injection gets a new use case.
 */
package com.vallelix.dagger.modules

import com.vallelix.api.webservice.FileService
import com.vallelix.storage.repository.FilesRepository
import com.vallelix.usecase.GetFilesUseCase
import com.vallelix.util.Logger
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The network files' use case, which has no injectable constructor. */
@Module
@InstallIn(SingletonComponent::class)
object FilesModule {

    @Provides
    fun provideGetFilesUseCase(api: FileService, filesRepository: FilesRepository, logger: Logger): GetFilesUseCase =
        GetFilesUseCase(api, filesRepository, logger)
}
