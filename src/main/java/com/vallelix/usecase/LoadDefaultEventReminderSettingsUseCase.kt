/*
 * Fetches a network's default event reminder settings from the settings service and saves the
 * response data in the repository under that network ID. If the request throws, nothing is saved.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.SettingsService
import com.vallelix.storage.repository.DefaultEventRemindersRepository

class LoadDefaultEventReminderSettingsUseCase(
    private val defaultEventRemindersRepository: DefaultEventRemindersRepository,
    private val settingsService: SettingsService,
) {
    suspend fun execute(networkEid: String) {
        val reminders = settingsService.getDefaultEventReminderSettings(networkEid)
        defaultEventRemindersRepository.save(networkEid, reminders.data)
    }
}
