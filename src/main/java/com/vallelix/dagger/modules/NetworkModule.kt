/*
 * Builds the Gson, the OkHttp client and the Retrofit services. Requests pass through the
 * application interceptors in the order they are added, then go to the network, and a 401 reaches
 * TokenAuthenticator. Most services get their own Retrofit over the shared client.
 * provideRetrofitRx supplies one singleton Retrofit on the API base, which the unscoped service
 * providers here and in other modules create from. AuthService alone uses a separate client.
 */
package com.vallelix.dagger.modules

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.vallelix.Environment
import com.vallelix.api.interceptor.AuthenticationInterceptor
import com.vallelix.api.interceptor.DefaultHeaderInterceptor
import com.vallelix.api.interceptor.LocaleInterceptor
import com.vallelix.api.interceptor.ResponseInterceptor
import com.vallelix.api.interceptor.TokenAuthenticator
import com.vallelix.api.typeadapter.ZonedDateTimeTypeAdapter
import com.vallelix.api.webservice.CustomPageService
import com.vallelix.api.webservice.FileService
import com.vallelix.api.webservice.JourneyService
import com.vallelix.api.webservice.KnowledgeBaseService
import com.vallelix.api.webservice.SearchService
import com.vallelix.api.webservice.AnnouncementService
import com.vallelix.api.webservice.AuthService
import com.vallelix.api.webservice.MessageService
import com.vallelix.api.webservice.PostableTypesService
import com.vallelix.api.webservice.SamlService
import com.vallelix.api.webservice.TrackingService
import com.vallelix.api.webservice.VallelixService
import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.util.BuildConfigWrapper
import com.vallelix.util.NetworkUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.time.ZonedDateTime
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The HTTP stack: one OkHttp client for the API (signed requests, token refresh on 401) and Retrofit services on
 * the [Environment]'s bases. The auth server is called with a client of its own, without the authenticator, so that
 * refreshing a token never waits on itself.
 */
@Module
@InstallIn(SingletonComponent::class)
class NetworkModule {

    /**
     * One Gson for every converter and for direct users. registerTypeAdapter matches the exact
     * types ZonedDateTime and LocalTime. With complex key serialization, a map whose keys
     * serialize to JSON objects or arrays is written as an array of [key, value] pairs.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder()
        .registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeTypeAdapter())
        .registerTypeAdapter(java.time.LocalTime::class.java, com.vallelix.api.typeadapter.LocalTimeTypeAdapter())
        // Enum keys of maps (a device's notification kinds) are written by their API names, as they are read.
        .enableComplexMapKeySerialization()
        .create()

    /**
     * Singleton NetworkUtils built on the application context and the build config wrapper.
     */
    @Provides
    @Singleton
    fun provideNetworkUtils(@ApplicationContext applicationContext: Context, buildConfigWrapper: BuildConfigWrapper) =
        NetworkUtils(applicationContext, buildConfigWrapper)

    /**
     * Responses come back through the interceptors in reverse order, so ResponseInterceptor sees
     * each response first. OkHttp sends the authenticator's retry from below the application
     * interceptors. A retried request therefore does not pass AuthenticationInterceptor again and
     * must carry its new credentials itself. The interceptors see only the final response.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        headerInterceptor: DefaultHeaderInterceptor,
        authenticationInterceptor: AuthenticationInterceptor,
        localeInterceptor: LocaleInterceptor,
        responseInterceptor: ResponseInterceptor,
        tokenAuthenticator: TokenAuthenticator,
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(headerInterceptor)
        .addInterceptor(localeInterceptor)
        .addInterceptor(authenticationInterceptor)
        .addInterceptor(responseInterceptor)
        .authenticator(tokenAuthenticator)
        .build()

    /**
     * Built on a new OkHttpClient with only the header interceptor. It has no locale,
     * authentication or response interceptor, no authenticator, and a connection pool of its own.
     * As a singleton, this client is built once.
     */
    @Provides
    @Singleton
    fun provideAuthService(headerInterceptor: DefaultHeaderInterceptor, gson: Gson, environment: Environment): AuthService =
        retrofit(OkHttpClient.Builder().addInterceptor(headerInterceptor).build(), gson, environment.authBaseUrl)
            .create(AuthService::class.java)

    /**
     * SAML calls go to the auth base but use the main client, so they do carry the authentication
     * interceptor and 401 handling.
     */
    @Provides
    @Singleton
    fun provideSamlServiceCo(client: OkHttpClient, gson: Gson, environment: Environment): SamlService =
        retrofit(client, gson, environment.authBaseUrl).create(SamlService::class.java)

    /**
     * Each singleton service here gets its own Retrofit from retrofit(), all sharing the one
     * client and Gson; VallelixServiceCo and VallelixService both sit on the API base.
     */
    @Provides
    @Singleton
    fun provideVallelixServiceCo(client: OkHttpClient, gson: Gson, environment: Environment): VallelixServiceCo =
        retrofit(client, gson, environment.apiBaseUrl).create(VallelixServiceCo::class.java)

    @Provides
    @Singleton
    fun provideVallelixService(client: OkHttpClient, gson: Gson, environment: Environment): VallelixService =
        retrofit(client, gson, environment.apiBaseUrl).create(VallelixService::class.java)

    @Provides
    @Singleton
    fun providePostableTypesService(client: OkHttpClient, gson: Gson, environment: Environment): PostableTypesService =
        retrofit(client, gson, environment.apiBaseUrl).create(PostableTypesService::class.java)

    @Provides
    @Singleton
    fun provideAnnouncementService(client: OkHttpClient, gson: Gson, environment: Environment): AnnouncementService =
        retrofit(client, gson, environment.apiBaseUrl).create(AnnouncementService::class.java)

    @Provides
    @Singleton
    fun provideMessageService(client: OkHttpClient, gson: Gson, environment: Environment): MessageService =
        retrofit(client, gson, environment.apiBaseUrl).create(MessageService::class.java)

    @Provides
    @Singleton
    fun provideFileService(client: OkHttpClient, gson: Gson, environment: Environment): FileService =
        retrofit(client, gson, environment.apiBaseUrl).create(FileService::class.java)

    @Provides
    @Singleton
    fun provideTrackingService(client: OkHttpClient, gson: Gson, environment: Environment): TrackingService =
        retrofit(client, gson, environment.apiBaseUrl).create(TrackingService::class.java)

    /**
     * The one Retrofit on the API base that the unscoped providers below, and those in ChatModule,
     * ComposeModule and MoreMenuModule, create services from.
     */
    @Provides
    @Singleton
    fun provideRetrofitRx(client: OkHttpClient, gson: Gson, environment: Environment): Retrofit =
        retrofit(client, gson, environment.apiBaseUrl)

    /**
     * Unscoped, like the three below: each injection creates a new service proxy over the shared
     * Retrofit.
     */
    @Provides
    fun knowledgeBaseServiceService(retrofit: Retrofit): KnowledgeBaseService = retrofit.create(KnowledgeBaseService::class.java)

    @Provides
    fun provideCustomPageService(retrofit: Retrofit): CustomPageService = retrofit.create(CustomPageService::class.java)

    @Provides
    fun provideJourneyService(retrofit: Retrofit): JourneyService = retrofit.create(JourneyService::class.java)

    @Provides
    fun provideSearchService(retrofit: Retrofit): SearchService = retrofit.create(SearchService::class.java)

    /**
     * Retrofit requires baseUrl to end in "/" and throws otherwise, which the auth/ and api/ bases
     * satisfy. The RxJava3 adapter lets service methods return Rx types, and the converter uses
     * the app's Gson with its type adapters.
     */
    private fun retrofit(client: OkHttpClient, gson: Gson, baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
}
