/*
 * Fetches a user with RxJava and delivers the result to a View callback. Every subscription is
 * kept in one CompositeDisposable so that detach can drop them all.
 */
package com.vallelix.feature.user.profile

import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.storage.repository.user.UserRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.TimeZone
import javax.inject.Inject

/** Loads the profile a [UserActivity] shows and hands it, or the failure, to its [View] on the main thread. */
class UserPresenter @Inject constructor(
    private val userRepository: UserRepository,
    @IoScheduler private val ioScheduler: Scheduler,
) {
    interface View {
        fun showUser(user: UserResponse)
        fun showError(error: Throwable)
    }

    /**
     * clear, unlike dispose, leaves the composite usable, so loadUser can still add subscriptions
     * after detach.
     */
    private val disposables = CompositeDisposable()

    /**
     * Fetched on the IO scheduler with the device's time zone id, such as "Europe/Berlin"; success
     * and error both reach the view on the main thread.
     */
    fun loadUser(view: View, networkEid: String, userEid: String) {
        disposables.add(
            userRepository.fetchUser(networkEid, userEid, TimeZone.getDefault().id)
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showUser, view::showError)
        )
    }

    /** Drops loads still running: their view is gone. */
    fun detach() = disposables.clear()
}
