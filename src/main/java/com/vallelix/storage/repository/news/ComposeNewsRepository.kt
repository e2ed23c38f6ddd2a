package com.vallelix.storage.repository.news

// The standard library only provides destructuring up to component5 for arrays
private operator fun <T> Array<T>.component6() = get(5)
/**
 * Each helper throws if the array is shorter than the component index requires.
 */
private operator fun <T> Array<T>.component7() = get(6)
private operator fun <T> Array<T>.component8() = get(7)
private operator fun <T> Array<T>.component9() = get(8)
private operator fun <T> Array<T>.component10() = get(9)
private operator fun <T> Array<T>.component11() = get(10)
private operator fun <T> Array<T>.component12() = get(11)
private operator fun <T> Array<T>.component13() = get(12)
