/*
 * Turns a question choice into its UI model; isCorrect stays null until a correct choice is known,
 * and is then true only for the choice with the matching eid.
 */
package com.vallelix.feature.quiz

import com.vallelix.module.data.model.domain.QuestionModel
import javax.inject.Inject

class QuestionMappers @Inject constructor() {
    fun toUiModel(choice: QuestionModel.ChoiceModel, correctChoice: QuestionModel.ChoiceModel?) =
        ChoiceUiModel(choice.eid, choice.text, correctChoice?.let { it.eid == choice.eid })
}
