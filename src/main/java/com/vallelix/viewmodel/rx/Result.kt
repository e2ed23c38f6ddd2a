package com.vallelix.viewmodel.rx

/**
 * Marker for what an interactor reports back; view models fold results into their state.
 */
interface Result
