/*
 * Models a journey and its ordered steps. Only eid and status are required; the title, description
 * and steps default to empty or null.
 */
package com.vallelix.module.data.model.domain

/**
 * A journey of a container (group or network), stored locally under its [eid] and listed by
 * [status], with its steps in the order they are followed.
 */
data class JourneysModel(
    val eid: String,
    val status: JourneyStatus,
    val title: String = "",
    val description: String? = null,
    val steps: List<JourneyStepModel> = emptyList(),
) {
    /**
     * Recounted from steps on every read; for example, three steps of which two are completed give
     * 2.
     */
    val numCompletedSteps: Int get() = steps.count { it.isCompleted }
}

/** A step of a journey: a page to read, or a [question] to answer. */
data class JourneyStepModel(
    val eid: String,
    val title: String,
    val body: String?,
    val isCompleted: Boolean,
    val question: QuestionModel?,
)
