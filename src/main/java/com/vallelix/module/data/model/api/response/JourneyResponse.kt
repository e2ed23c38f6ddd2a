package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneyStepModel
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.module.data.model.domain.QuestionModel

/**
 * embedded is non-null in this type, but its journeys list may be null.
 */
data class JourneysResponse(@SerializedName("_embedded") val embedded: Embedded) {
    data class Embedded(val journeys: List<JourneyResponse>?)
}

/** A journey of the user with its steps; [status] is "active" or "completed". */
data class JourneyResponse(
    @SerializedName("EID") val eid: String,
    val title: String,
    val description: String?,
    val status: String,
    val steps: List<Step>?,
) {
    data class Step(
        @SerializedName("EID") val eid: String,
        val title: String,
        val body: String?,
        val completed: Boolean,
        val question: Question?,
    )

    data class Question(
        @SerializedName("EID") val eid: String,
        val title: String,
        val description: String?,
        val choices: List<Choice>,
        val submittedChoiceEID: String?,
        val correctChoiceEID: String?,
    )

    data class Choice(@SerializedName("EID") val eid: String, val text: String)

    /**
     * Any status other than "completed", unknown text included, maps to ACTIVE; null steps become
     * an empty list.
     */
    fun toDomain() = JourneysModel(
        eid = eid,
        status = if (status == "completed") JourneyStatus.COMPLETED else JourneyStatus.ACTIVE,
        title = title,
        description = description,
        steps = steps.orEmpty().map { step ->
            JourneyStepModel(step.eid, step.title, step.body, step.completed, step.question?.let { question ->
                val choices = question.choices.map { QuestionModel.ChoiceModel(it.eid, it.text) }
                // find returns the first choice whose EID matches, or null when none matches or
                // the EID is null. For example, a submittedChoiceEID of "c2" among choices c1 and
                // c2 yields the c2 model.
                QuestionModel(
                    question.eid, question.title, question.description, choices,
                    choices.find { it.eid == question.submittedChoiceEID }, choices.find { it.eid == question.correctChoiceEID },
                )
            })
        },
    )
}
