/*
 * Unit tests of GetMessageOptionTypeAvailabilityUseCase without Android. A small Post implements
 * RestrictableModel, and options runs the use case on it with no other arguments set and a toggle
 * model that sets only separateCommentsAndReaction. Each expected list fixes both which options
 * appear and their order. The results are driven by the comma-separated permissions string and the
 * restriction flags.
 */
package com.vallelix.feature.options.message

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.OptionType.COMMENTABLE_REACTABLE
import com.vallelix.module.data.model.domain.OptionType.DELETE
import com.vallelix.module.data.model.domain.OptionType.EDIT
import com.vallelix.module.data.model.domain.OptionType.NOT_COMMENTABLE
import com.vallelix.module.data.model.domain.OptionType.NOT_COMMENTABLE_REACTABLE
import com.vallelix.module.data.model.domain.OptionType.REACTABLE
import com.vallelix.module.data.model.domain.OptionType.REPORT_MESSAGE
import com.vallelix.module.data.model.domain.OptionType.UNLOCK
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import org.junit.Assert.assertEquals
import org.junit.Test

/** Which options a post's sheet offers, from its permissions and its restriction state. */
class GetMessageOptionTypeAvailabilityUseCaseTest {

    /**
     * Only type, permissions and restriction state vary between cases; the eid is fixed.
     */
    private class Post(
        override val type: MessageModel.Type,
        override val permissions: String,
        override val restrictionState: RestrictableModel.State,
    ) : RestrictableModel {
        override val eid = "p"
    }

    /**
     * separate defaults to false, so only the case that passes it sees comments and reactions as
     * separate switches.
     */
    private fun options(post: Post, separate: Boolean = false): List<OptionType> =
        GetMessageOptionTypeAvailabilityUseCase().execute(post, null, emptySet(), FeatureToggleModel(separateCommentsAndReaction = separate))

    private val open = RestrictableModel.State.OPEN

    @Test
    fun aLockedPostOffersUnlockButNoSwitches() {
        // Starts from the open state with only isLocked set. With edit, delete and lock permitted,
        // the list ends in UNLOCK and has no comment or reaction switch.
        val locked = open.copy(isLocked = true)
        assertEquals(listOf(EDIT, DELETE, UNLOCK), options(Post(MessageModel.Type.UPDATE, "edit,delete,lock", locked)))
    }

    @Test
    fun newsSwitchesCommentsAndReactionsTogetherUnlessTheNetworkSeparatesThem() {
        // For a news post with edit permission: with comments and reactions both off, one combined
        // switch turns them on; when open, one switch turns them off. With separation on and only
        // reactions off, there are two switches: comments off and reactions on.
        val closed = open.copy(isCommentDisabled = true, isReactionDisabled = true)
        assertEquals(listOf(EDIT, COMMENTABLE_REACTABLE), options(Post(MessageModel.Type.NEWS, "edit", closed)))
        assertEquals(listOf(EDIT, NOT_COMMENTABLE_REACTABLE), options(Post(MessageModel.Type.NEWS, "edit", open)))
        assertEquals(
            listOf(EDIT, NOT_COMMENTABLE, REACTABLE),
            options(Post(MessageModel.Type.NEWS, "edit", open.copy(isReactionDisabled = true)), separate = true),
        )
    }

    @Test
    fun aColleagueMayOnlyReport() {
        // Comment, react and report permissions alone leave only the report option.
        assertEquals(listOf(REPORT_MESSAGE), options(Post(MessageModel.Type.UPDATE, "comment,react,report", open)))
    }
}
