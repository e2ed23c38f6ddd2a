/*
 * One interactor per screen: it receives the whole action stream and returns a single flow of
 * results.
 */
package com.vallelix.viewmodel.rx

import kotlinx.coroutines.flow.Flow

/**
 * Turns the stream of actions posted by a view model into the stream of results it reduces into
 * state.
 */
interface CoInteractor<Action, Result> {

    fun actionProcessor(action: Flow<Action>): Flow<Result>
}
