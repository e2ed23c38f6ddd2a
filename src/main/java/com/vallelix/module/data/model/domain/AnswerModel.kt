package com.vallelix.module.data.model.domain

/** An answer of a poll being composed. */
data class AnswerModel(val title: String)
