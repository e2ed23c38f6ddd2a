/*
 * Lets code that is not injected fetch these singleton-component bindings through Hilt's entry
 * point accessors. sharedStorageUtils returns the app's single instance.
 */
package com.vallelix.dagger.components

import com.vallelix.storage.IDBHandler
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The app-wide objects that code Hilt cannot inject into (plain singletons such as NetworkColors) reads from the
 * singleton component through EntryPoints.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SingletonComponentEntryPoint {

    fun sharedStorageUtils(): SharedStorageUtils

    fun dbHandler(): IDBHandler
}
