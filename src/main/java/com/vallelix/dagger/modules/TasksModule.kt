/*
 * Provides the task and tag APIs from the shared Retrofit and the task-related use cases. It also
 * contributes the three task screens' view models to the map multibinding of view models. In the
 * singleton component, those @IntoMap entries merge with the ones in ViewModelFactoryModule into
 * the map that its provideViewModelFactory receives. Only UploadRepository is scoped; everything
 * else is built anew per injection.
 */
package com.vallelix.dagger.modules

import android.content.Context
import androidx.lifecycle.ViewModel
import com.vallelix.api.webservice.TagService
import com.vallelix.api.webservice.TaskService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.dagger.IoScheduler
import com.vallelix.dagger.ViewModelKey
import com.vallelix.feature.tasks.detail.TaskDetailViewModel
import com.vallelix.feature.tasks.home.TasksViewModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryRx
import com.vallelix.usecase.GetFeedbackFormUrlUseCase
import com.vallelix.usecase.IconStringProvider
import com.vallelix.usecase.tags.FetchAndStoreTagsUseCase
import com.vallelix.usecase.uploader.UploadRepository
import com.vallelix.viewmodel.tasks.ComposeTaskViewModel
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoMap
import io.reactivex.rxjava3.core.Scheduler
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Singleton
import retrofit2.Retrofit

/** The tasks' API, the view models of the task screens that are handed the app's view-model factory, and the pieces the first commit builds without injection. */
@Module
@InstallIn(SingletonComponent::class)
object TasksModule {
    @Provides
    fun provideTaskService(retrofit: Retrofit): TaskService = retrofit.create(TaskService::class.java)

    @Provides
    fun provideTagService(retrofit: Retrofit): TagService = retrofit.create(TagService::class.java)

    @Provides
    fun provideFetchAndStoreTagsUseCase(tagService: TagService, dbHandler: IDBHandler, @IoDispatcher ioDispatcher: CoroutineDispatcher) =
        FetchAndStoreTagsUseCase(tagService, dbHandler, ioDispatcher)

    /**
     * Takes the application context rather than an activity's, so an IconStringProvider held by a
     * longer-lived object keeps no screen alive.
     */
    @Provides
    fun provideIconStringProvider(@ApplicationContext context: Context) = IconStringProvider(context)

    @Provides
    @Singleton
    fun provideUploadRepository(@IoScheduler scheduler: Scheduler) = UploadRepository(scheduler)

    /**
     * Receives both the Rx and the coroutine network repository, together with the user
     * repository.
     */
    @Provides
    fun provideGetFeedbackFormUrlUseCase(
        networkRepositoryRx: NetworkRepositoryRx,
        networkRepositoryCo: NetworkRepositoryCo,
        userRepository: UserRepository,
    ) = GetFeedbackFormUrlUseCase(networkRepositoryRx, networkRepositoryCo, userRepository)

    @Provides
    @IntoMap
    @ViewModelKey(TasksViewModel::class)
    fun provideTasksViewModel(viewModel: TasksViewModel): ViewModel = viewModel

    @Provides
    @IntoMap
    @ViewModelKey(ComposeTaskViewModel::class)
    fun provideComposeTaskViewModel(viewModel: ComposeTaskViewModel): ViewModel = viewModel

    @Provides
    @IntoMap
    @ViewModelKey(TaskDetailViewModel::class)
    fun provideTaskDetailViewModel(viewModel: TaskDetailViewModel): ViewModel = viewModel
}
