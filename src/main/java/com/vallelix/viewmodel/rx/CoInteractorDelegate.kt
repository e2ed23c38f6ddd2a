package com.vallelix.viewmodel.rx

/**
 * An interactor for one group of actions that a screen's own interactor merges into its results,
 * so several screens can share it.
 */
interface CoInteractorDelegate<Action, Result> : CoInteractor<Action, Result>
