package com.vallelix.dagger.modules

import android.content.Context
import android.content.SharedPreferences
import com.vallelix.Environment
import com.vallelix.EnvironmentType
import com.vallelix.storage.DBHandler
import com.vallelix.storage.IDBHandler
import com.vallelix.util.KeyStoreUtil
import com.vallelix.util.SharedStorageUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.noties.markwon.Markwon
import javax.inject.Singleton
import nl.vallelix.vallelix.R

@Module
@InstallIn(SingletonComponent::class)
class AppModule {

    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext applicationContext: Context): SharedPreferences =
        applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    @Provides
    @Singleton
    fun provideKeyStoreUtil(@ApplicationContext applicationContext: Context, sharedPreferences: SharedPreferences) =
        KeyStoreUtil(applicationContext, sharedPreferences)

    @Provides
    @Singleton
    fun provideSharedStorageUtils(sharedPreferences: SharedPreferences, keyStoreUtil: KeyStoreUtil) =
        SharedStorageUtils(sharedPreferences, keyStoreUtil)

    @Provides
    fun provideDBHandler(dbHandler: DBHandler): IDBHandler = dbHandler

    @Provides
    @Singleton
    fun provideMarkDownRenderer(@ApplicationContext applicationContext: Context): Markwon = Markwon.create(applicationContext)

    /**
     * The server comes from the setting [KEY_SERVER] (a base URL such as `http://localhost:8089/`), by default the
     * app's `environment_server` resource; the auth, API and emitter bases lie below it.
     */
    @Provides
    @Singleton
    fun provideEnvironment(@ApplicationContext applicationContext: Context, sharedPreferences: SharedPreferences): Environment {
        val server = sharedPreferences.getString(KEY_SERVER, null) ?: applicationContext.getString(R.string.environment_server)
        return Environment(
            name = "local",
            authBaseUrl = server + "auth/",
            apiBaseUrl = server + "api/",
            emitterUrl = server.replaceFirst("http", "ws") + "emitter",
            type = EnvironmentType.LOCAL,
        )
    }

    companion object {
        const val PREFERENCES = "vallelix"
        const val KEY_SERVER = "environment_server"
    }
}
