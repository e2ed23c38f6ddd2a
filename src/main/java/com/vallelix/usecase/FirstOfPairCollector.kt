/*
 * Adapts a collector of values into a collector of pairs by forwarding only each pair's first
 * element.
 */
package com.vallelix.usecase

import kotlinx.coroutines.flow.FlowCollector

class FirstOfPairCollector<T>(private val collector: FlowCollector<T>): FlowCollector<Pair<T, *>> {

    override suspend fun emit(value: Pair<T, *>) {
        collector.emit(value.first)
    }
}
