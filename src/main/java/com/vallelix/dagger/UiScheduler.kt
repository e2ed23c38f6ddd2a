package com.vallelix.dagger

import javax.inject.Qualifier

/** Qualifies the RxJava scheduler for UI-thread work. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class UiScheduler
