/*
 * Declares a sealed action hierarchy whose only member, Init, carries a MainRoute.
 */
package com.vallelix.feature.main

import com.vallelix.viewmodel.rx.Action

sealed class MainTopBarAction : Action {
    data class Init(val route: MainRoute) : MainTopBarAction()
}
