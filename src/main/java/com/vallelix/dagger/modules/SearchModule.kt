/*
 * Makes the global search's mapper and its all-results use case injectable. Neither method is
 * scoped, so each injection point gets new objects. The use case is wired from the search service,
 * the repository, the query provider, the mapper provided just above it and the IO dispatcher.
 */
package com.vallelix.dagger.modules

import com.vallelix.api.webservice.SearchService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.search.global.usecase.GlobalSearchForAllResultsUseCase
import com.vallelix.feature.search.global.usecase.GlobalSearchMapper
import com.vallelix.feature.search.global.usecase.GlobalSearchQueryProvider
import com.vallelix.storage.repository.search.GlobalSearchAllResultsRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher

/** The global search's pieces that the first commit builds without injection. */
@Module
@InstallIn(SingletonComponent::class)
object SearchModule {
    @Provides
    fun provideGlobalSearchMapper() = GlobalSearchMapper()

    @Provides
    fun provideGlobalSearchForAllResultsUseCase(
        searchService: SearchService,
        repository: GlobalSearchAllResultsRepository,
        queryProvider: GlobalSearchQueryProvider,
        mapper: GlobalSearchMapper,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
    ) = GlobalSearchForAllResultsUseCase(searchService, repository, queryProvider, mapper, ioDispatcher)
}
