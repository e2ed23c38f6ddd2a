package com.vallelix.dagger

import javax.inject.Qualifier

/** Qualifies the RxJava scheduler for CPU-bound work. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ComputationScheduler
