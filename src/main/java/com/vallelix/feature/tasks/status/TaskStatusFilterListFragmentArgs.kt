/*
 * Carries the required ordinal of a StatusFilter value to the status filter screen, writing and
 * reading it through a Bundle or a SavedStateHandle under the key statusFilterEnumOrdinal. Because
 * it has no default, both readers throw IllegalArgumentException when the key is missing.
 */
package com.vallelix.feature.tasks.status

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class TaskStatusFilterListFragmentArgs(
  public val statusFilterEnumOrdinal: Int) : NavArgs {
  @Suppress("CAST_NULLABLE_TO_NON_NULLABLE_TYPE", "DEPRECATION")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("statusFilterEnumOrdinal", this.statusFilterEnumOrdinal)
    return result
  }

  @Suppress("CAST_NULLABLE_TO_NON_NULLABLE_TYPE")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("statusFilterEnumOrdinal", this.statusFilterEnumOrdinal)
    return result
  }

  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): TaskStatusFilterListFragmentArgs {
      bundle.setClassLoader(TaskStatusFilterListFragmentArgs::class.java.classLoader)
      val __statusFilterEnumOrdinal : Int
      if (bundle.containsKey("statusFilterEnumOrdinal")) {
        // Bundle.getInt returns 0 rather than null for a value of the wrong type, so this path
        // never yields null.
        __statusFilterEnumOrdinal = bundle.getInt("statusFilterEnumOrdinal")
      } else {
        throw IllegalArgumentException("Required argument \"statusFilterEnumOrdinal\" is missing and does not have an android:defaultValue")
      }
      return TaskStatusFilterListFragmentArgs(__statusFilterEnumOrdinal)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        TaskStatusFilterListFragmentArgs {
      // Nullable because a SavedStateHandle can hold null under an existing key, which the
      // following check rejects.
      val __statusFilterEnumOrdinal : Int?
      if (savedStateHandle.contains("statusFilterEnumOrdinal")) {
        __statusFilterEnumOrdinal = savedStateHandle["statusFilterEnumOrdinal"]
        if (__statusFilterEnumOrdinal == null) {
          throw IllegalArgumentException("Argument \"statusFilterEnumOrdinal\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"statusFilterEnumOrdinal\" is missing and does not have an android:defaultValue")
      }
      // The ordinal is passed on unchanged; the fragment turns it back into an enum by indexing
      // StatusFilter.values().
      return TaskStatusFilterListFragmentArgs(__statusFilterEnumOrdinal)
    }
  }
}
