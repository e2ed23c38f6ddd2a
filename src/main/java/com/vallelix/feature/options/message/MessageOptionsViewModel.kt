/*
 * Loads a message's options for the options sheet. The message comes from the database or, failing
 * that, from the server, and is then stored. Its available option types, minus the excluded ones,
 * become MessageOptionModels in models, and LoadingSucceed or Error is published in result.
 * options, onOptionClicked and modelOf all read models, so they work only after a successful load.
 * Whether an option asks first depends on its mapped confirmation having a positive button.
 */
package com.vallelix.feature.options.message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.MessageService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.DeletableModel
import com.vallelix.module.data.model.domain.EditableModel
import com.vallelix.module.data.model.domain.LegacyDeletableModel
import com.vallelix.module.data.model.domain.LegacyEditableModel
import com.vallelix.module.data.model.domain.LegacyMessageModel
import com.vallelix.module.data.model.domain.LegacyRestrictableModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.MessageOptionModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The options sheet of a stored message: which options its permissions and state allow, and whether a picked option
 * is applied at once or asks first.
 */
@HiltViewModel
class MessageOptionsViewModel @Inject constructor(
    private val dbHandler: IDBHandler,
    private val messageService: MessageService,
    private val sharedStorageUtils: SharedStorageUtils,
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val getMessageOptionTypeAvailabilityUseCase: GetMessageOptionTypeAvailabilityUseCase,
    private val uiMapper: MessageOptionsUiMapper,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Null until a load finishes. It is set on the main thread, because viewModelScope runs there.
     */
    val result = MutableLiveData<MessageOptionResult>()

    /**
     * Empty until a load succeeds; modelOf throws while it is empty.
     */
    private var models = emptyList<MessageOptionModel>()

    /** [excludedOptions] are options the screen doesn't offer now (e.g. showing the original of an untranslated post). */
    fun load(messageEid: String, messageType: MessageModel.Type, excludedOptions: List<OptionType>) {
        // Later calls are ignored once a result exists, as when the fragment is recreated.
        if (result.value != null) return
        viewModelScope.launch {
            result.value = try {
                // A message the app hasn't stored (e.g. opened from a push) is fetched and stored first.
                val message = withContext(dispatcher) {
                    // Missing network throws from requireNotNull and, like any service failure,
                    // becomes an Error result below.
                    dbHandler.getMessage(messageEid) ?: messageService.getMessageCo(
                        requireNotNull(sharedStorageUtils.networkEid) { "no network" }, messageEid, emptyMap()
                    ).also(dbHandler::addMessage)
                }
                // Subtracting the excluded set keeps the use case's order. For example, excluding
                // REMOVE_TRANSLATION drops only that entry.
                val types = getMessageOptionTypeAvailabilityUseCase.execute(
                    message = StoredMessage(message),
                    network = networkRepositoryCo.getActiveNetworkFlow().first(),
                    translateOptionDisplayCriteria = setOf(OptionType.TRANSLATE, OptionType.REMOVE_TRANSLATION),
                    featureToggle = featureToggleRepositoryCo.getCombinedTogglesFlow().first(),
                ) - excludedOptions.toSet()
                val authorEid = message.embedded?.author?.eid
                // Every model carries the pin's end, so a confirmation can show it.
                models = types.map {
                    MessageOptionModel(messageEid, messageType, it, authorEid, message.pinned?.until)
                }
                MessageOptionResult.LoadingSucceed(models)
            } catch (e: Exception) {
                MessageOptionResult.Error(e)
            }
        }
    }

    /**
     * Options without a label are dropped here, after mapping, so they never reach the list.
     */
    fun options(): List<MessageOption> =
        (result.value as? MessageOptionResult.LoadingSucceed)?.messageOptionModels.orEmpty()
            .map(uiMapper.messageOptionMapper)
            .filter { it.text.isNotEmpty() } // options without a label for this type of message aren't offered

    /** An option whose confirmation has a button asks first; the others are applied at once. */
    fun onOptionClicked(option: MessageOption): MessageOptionResult {
        val model = modelOf(option)
        // The confirmation is mapped just to see whether it has a positive button, and no dialog
        // is shown here.
        return if (uiMapper.confirmationMapper(model).text.positiveButton.isEmpty()) {
            MessageOptionResult.ApplyAction(model)
        } else {
            MessageOptionResult.Confirmation(model)
        }
    }

    /**
     * The use case adds each type at most once, so matching by type finds the model the option
     * came from. It throws when no model has that type.
     */
    fun modelOf(option: MessageOption): MessageOptionModel = models.first { it.type == option.optionType }

    fun confirmation(option: MessageOptionModel): Confirmation = uiMapper.confirmationMapper(option)

    /** A stored message with the facets the availability rules read. */
    private class StoredMessage(message: MessageResponse) :
        MessageModel by LegacyMessageModel(message),
        DeletableModel by LegacyDeletableModel(message),
        EditableModel by LegacyEditableModel(message),
        RestrictableModel by LegacyRestrictableModel(message) {
        // These overrides replace the delegates' values with ones read straight from the stored
        // response.
        override val eid = message.eid
        override val type = MessageModel.Type.fromLegacy(message.messageType)
        // Missing permissions become an empty string, which grants no permission-based option.
        override val permissions = message.endUserMetadata.permissions.orEmpty()
    }
}
