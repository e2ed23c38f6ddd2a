package com.vallelix.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.vallelix.ui.activities.ActivityConfiguration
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
        this.configuration.value = destinationId to configuration
    }
}
