/*
 * Holds two channels between a host activity and its fragments in one shared view model. The first
 * carries the activity configuration that the latest destination sets. The second handles back
 * presses: destinations claim them with overrideBackPress, the host learns from
 * isBackPressOverridden whether to intercept, and each press the host passes in with onBackPressed
 * is posted as an ActivityCalls. That ActivityCalls carries the id of the destination that claimed
 * presses most recently.
 */
package com.vallelix.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot
import androidx.lifecycle.ViewModel
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.view.FabAction
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Shared by a [BridgeViewModel] host activity and its fragments: the fragment shown last hands the activity the
 * configuration (toolbar, FAB) of its destination.
 */
@HiltViewModel
class FragmentBridgeViewModel @Inject constructor() : ViewModel() {

    private val configuration = MutableLiveData<Pair<Int, ActivityConfiguration>>()

    /** The destination id and configuration handed on last. */
    val activityConfiguration: LiveData<Pair<Int, ActivityConfiguration>> get() = configuration

    fun updateActivityConfiguration(destinationId: Int, configuration: ActivityConfiguration) {
        // LiveData.setValue must be called on the main thread. A later destination simply replaces
        // the earlier pair.
        this.configuration.value = destinationId to configuration
    }

    /**
     * Destination ids in the order they claimed presses; the last one gets them. Ids are not
     * deduplicated and -= removes only one occurrence. So after claims 1, 2, 2, releasing 2 once
     * still sends presses to 2.
     */
    private val backPressOverrides = mutableListOf<Int>()

    private val backPressOverridden = MutableLiveData(false)

    private val activityCalls = MutableLiveData<ActivityCalls>()

    /** True while a destination takes the back presses (the host then hands them on with [onBackPressed]). */
    val isBackPressOverridden: LiveData<Boolean> get() = backPressOverridden

    fun overrideBackPress(destinationId: Int, override: Boolean) {
        if (override) backPressOverrides += destinationId else backPressOverrides -= destinationId
        // This is recomputed on every claim and release. It turns false only when no claim is
        // left.
        backPressOverridden.value = backPressOverrides.isNotEmpty()
    }

    /** Hands a back press to the destination that took them last. */
    fun onBackPressed() {
        // With no claims the press is dropped here. Each press posts a new ActivityCalls, so the
        // same destination is told once per press.
        backPressOverrides.lastOrNull()?.let { activityCalls.value = ActivityCalls(OneShot(it)) }
    }

    /** A new observer gets no back press that was handed on before it came. */
    fun observeActivityCalls(owner: LifecycleOwner, observer: (ActivityCalls) -> Unit) {
        // LiveData delivers its latest value to every new observer, which is why the stored
        // ActivityCalls is reset before this observer is added.
        activityCalls.value?.resetId()
        activityCalls.observe(owner, Observer(observer))
    }

    /**
     * What the host activity hands its fragments: [onBackPressed] holds the destination id the back press is for,
     * [fabAction] the action picked on the host's compose button.
     */
    data class ActivityCalls(
        val onBackPressed: OneShot<Int>,
        val fabAction: OneShot<FabAction> = OneShot.empty(),
    ) : UiStateWithId by UiStateWithIdDelegate()
}
