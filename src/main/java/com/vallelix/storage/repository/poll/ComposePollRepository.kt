/*
 * Keeps poll drafts and their answers in two concurrent maps keyed by poll eid, and delete clears
 * both maps.
 */
package com.vallelix.storage.repository.poll

import com.vallelix.module.data.model.domain.AnswerModel
import java.util.concurrent.ConcurrentHashMap

/** The polls being composed, by their eid: their question, description, audience and switches, and their answers. */
class ComposePollRepository {
    private val polls = ConcurrentHashMap<String, ComposePollModel>()
    private val answers = ConcurrentHashMap<String, List<AnswerModel>>()

    /**
     * Unlike getAnswers, this stores a fresh draft when none exists. On a ConcurrentMap, getOrPut
     * puts the draft only if the key is still absent, so concurrent first calls all get the one
     * draft that was stored.
     */
    fun get(pollEid: String): ComposePollModel = polls.getOrPut(pollEid) { ComposePollModel(pollEid) }

    fun update(pollEid: String, change: (ComposePollModel) -> ComposePollModel): ComposePollModel =
        change(get(pollEid)).also { polls[pollEid] = it }

    fun getAnswers(pollEid: String): List<AnswerModel> = answers[pollEid].orEmpty()

    fun setAnswers(pollEid: String, pollAnswers: List<AnswerModel>): List<AnswerModel> =
        pollAnswers.also { answers[pollEid] = it }

    fun delete(pollEid: String) {
        polls.remove(pollEid)
        answers.remove(pollEid)
    }
}
