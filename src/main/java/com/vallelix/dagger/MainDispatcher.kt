package com.vallelix.dagger

import javax.inject.Qualifier

/** Qualifies the coroutine dispatcher for main-thread work. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainDispatcher
