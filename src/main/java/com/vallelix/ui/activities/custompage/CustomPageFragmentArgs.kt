/*
 * Carries the page id into and out of the fragment's argument Bundle under the key "pageEid".
 */
package com.vallelix.ui.activities.custompage

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of [CustomPageFragment]: the page to show.
 */
public data class CustomPageFragmentArgs(
  public val pageEid: String) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("pageEid", this.pageEid)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CustomPageFragmentArgs {
      bundle.setClassLoader(CustomPageFragmentArgs::class.java.classLoader)
      // A missing or null id fails here at once instead of surfacing later as a blank page.
      val __pageEid = bundle.getString("pageEid")
        ?: throw IllegalArgumentException("Argument \"pageEid\" is marked as non-null but was passed a null value.")
      return CustomPageFragmentArgs(__pageEid)
    }
  }
}
