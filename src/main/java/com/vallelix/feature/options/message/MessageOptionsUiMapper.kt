/*
 * Turns domain message option models into UI rows and confirmation dialog data, taking every
 * string from the injected MessageOptionsStringProvider. Every confirmation mapper first builds
 * its option row through messageOptionMapper, so a row and its dialog carry the same option data.
 * The text part comes from one of the private text mappers, which the public lambdas read only
 * when invoked. Callers pick the mapper for the case: generic confirmation, retracting a vote,
 * replacing a pin, or configuring a pin.
 */
package com.vallelix.feature.options.message

import androidx.compose.ui.text.AnnotatedString
import com.vallelix.feature.options.MessageOptionsUiMapperHelper
import com.vallelix.feature.options.message.MessageOptionResult.ReplacePinConfirmation.UpdateToBeReplacedInfo
import com.vallelix.module.data.model.domain.MessageOptionModel
import com.vallelix.module.data.model.domain.OptionType

class MessageOptionsUiMapper(
    private val messageOptionsStringProvider: MessageOptionsStringProvider
) {

    /**
     * A null main string from the provider becomes an empty string, so text is never null. Icon
     * and terminal flag are derived only from the option type.
     */
    val messageOptionMapper: (MessageOptionModel) -> MessageOption = {
        MessageOption(
            messageEid = it.messageEid,
            messageType = it.messageType,
            optionType = it.type,
            authorEid = it.authorEid,
            text = messageOptionsStringProvider.getString(it.messageType, it.type).orEmpty(),
            textSecondary = when (it.type) {
                // Only these two types get a secondary line, the pinned-until description; for
                // example, a DELETE-type option ends up with textSecondary = null.
                OptionType.UNPIN,
                OptionType.CONFIGURE_PIN -> messageOptionsStringProvider.getPinnedUntilDescription(it.pinnedUntilDate)
                else -> null
            },
            iconResId = MessageOptionsUiMapperHelper.getMessageOptionIcon(it.type),
            isTerminalOption = MessageOptionsUiMapperHelper.isTerminalOption(it.type)
        )
    }

    /**
     * confirmationTextMapper is declared further down, but the lambda reads it only when called,
     * so this order is fine once the instance is built.
     */
    val confirmationMapper: (MessageOptionModel) -> Confirmation = {
        val option: MessageOption = messageOptionMapper(it)
        val text = confirmationTextMapper(it)
        Confirmation(option = option, text = text)
    }

    /**
     * The retract body serves as both the plain description and, wrapped without styling, the
     * annotated description, so the two always match.
     */
    val retractVoteMapper: (MessageOptionModel) -> Confirmation = {
        val option: MessageOption = messageOptionMapper(it)
        val retractConfirmBody = messageOptionsStringProvider.getRetractConfirmBody()
        Confirmation(
            option = option,
            text = Confirmation.Text(
                title = messageOptionsStringProvider.getRetractConfirmTitle(),
                description = retractConfirmBody,
                positiveButton = messageOptionsStringProvider.getRetractPositiveButton(),
                descriptionAnnotatedString = AnnotatedString(retractConfirmBody)
            )
        )
    }

    /**
     * Title, description and button each fall back to an empty string when the provider has none
     * for this type and message type.
     */
    private val confirmationTextMapper: (MessageOptionModel) -> Confirmation.Text = {
        val description = messageOptionsStringProvider.getConfirmationDescription(
            optionType = it.type,
            messageType = it.messageType
        ).orEmpty()
        Confirmation.Text(
            title = messageOptionsStringProvider.getConfirmationTitle(it.type, it.messageType).orEmpty(),
            description = description,
            positiveButton = messageOptionsStringProvider.getConfirmationButton(it.type).orEmpty(),
            descriptionAnnotatedString = AnnotatedString(description)
        )
    }

    /**
     * The dialog text depends only on the to-be-replaced info; the model is used only for the
     * option row.
     */
    val replacePinConfirmationMapper: (MessageOptionModel, UpdateToBeReplacedInfo) -> Confirmation =
        { messageOptionModel: MessageOptionModel, toBeReplacedInfo: UpdateToBeReplacedInfo ->
            Confirmation(
                option = messageOptionMapper(messageOptionModel),
                text = replacePinConfirmationTextMapper(toBeReplacedInfo)
            )
        }

    /**
     * This is the only mapper here that copies pinnedUntilDate into the Confirmation.
     */
    val configurePinConfirmationMapper: (MessageOptionModel) -> Confirmation = {
        Confirmation(
            option = messageOptionMapper(it),
            text = configurePinConfirmationTextMapper(it),
            pinnedUntilDate = it.pinnedUntilDate
        )
    }

    private val configurePinConfirmationTextMapper: (MessageOptionModel) -> Confirmation.Text = {
        val configurePinTitle = messageOptionsStringProvider.getConfigurePinTitle()
        Confirmation.Text(
            title = messageOptionsStringProvider.getConfigurePinTitle(),
            description = configurePinTitle,
            positiveButton = messageOptionsStringProvider.getConfigurePinButton(),
            descriptionAnnotatedString = AnnotatedString(configurePinTitle)
        )
    }

    /**
     * Unlike the other text mappers, the annotated description comes straight from the provider
     * instead of wrapping the plain description.
     */
    private val replacePinConfirmationTextMapper: (UpdateToBeReplacedInfo) -> Confirmation.Text = {
        Confirmation.Text(
            title = messageOptionsStringProvider.getReplacePinTitle(),
            description = messageOptionsStringProvider.getReplacePinDescription(it),
            positiveButton = messageOptionsStringProvider.getReplacePinConfirmationButton(),
            descriptionAnnotatedString = messageOptionsStringProvider.getReplacePinDescriptionAnnotatedString(it)
        )
    }
}
