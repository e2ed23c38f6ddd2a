package com.vallelix.viewmodel.rx

/**
 * Marker for what a screen asks its interactor to do; view models post actions, interactors turn
 * them into results.
 */
interface Action
