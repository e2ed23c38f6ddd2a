/*
 * Carries an optional array of due date filter values into a navigation destination, writing it to
 * and reading it from a Bundle or a SavedStateHandle under the single key dueDateFilters. Because
 * the argument defaults to null, both readers fall back to null when the key is absent instead of
 * throwing.
 */
package com.vallelix.feature.tasks.duedate

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class TaskDueDateFilterListFragmentArgs(
  public val dueDateFilters: IntArray? = null) : NavArgs {
  @Suppress("CAST_NULLABLE_TO_NON_NULLABLE_TYPE", "DEPRECATION")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putIntArray("dueDateFilters", this.dueDateFilters)
    return result
  }

  @Suppress("CAST_NULLABLE_TO_NON_NULLABLE_TYPE")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("dueDateFilters", this.dueDateFilters)
    return result
  }

  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): TaskDueDateFilterListFragmentArgs {
      bundle.setClassLoader(TaskDueDateFilterListFragmentArgs::class.java.classLoader)
      val __dueDateFilters : IntArray?
      if (bundle.containsKey("dueDateFilters")) {
        // Bundle.getIntArray returns null for a stored null or for a value of another type, so a
        // present key can still yield null here.
        __dueDateFilters = bundle.getIntArray("dueDateFilters")
      } else {
        __dueDateFilters = null
      }
      return TaskDueDateFilterListFragmentArgs(__dueDateFilters)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        TaskDueDateFilterListFragmentArgs {
      val __dueDateFilters : IntArray?
      if (savedStateHandle.contains("dueDateFilters")) {
        __dueDateFilters = savedStateHandle["dueDateFilters"]
      } else {
        __dueDateFilters = null
      }
      return TaskDueDateFilterListFragmentArgs(__dueDateFilters)
    }
  }
}
