/*
 * Holds a question, its list of choices, and the submitted and correct choices, either of which
 * may be null.
 */
package com.vallelix.module.data.model.domain

data class QuestionModel(
    val eid: String,
    val title: String,
    val description: String?,
    val choices: List<ChoiceModel>,
    val submittedChoice: ChoiceModel?,
    val correctChoice: ChoiceModel?,
) {
    data class ChoiceModel(
        val eid: String,
        val text: String,
    )
}
