/*
 * Builds an app update by parsing the message as an ordinary update. That one UpdateModel is then
 * passed as each of the sixteen part arguments of the UpdateModel constructor.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/** An update that an app of the network posted (messageType app_update); it reads like any update. */
class AppUpdateModel private constructor(update: UpdateModel, message: MessageResponse) : UpdateModel(
    update, update, update, update, update, update, update, update, update, update, update, update, update, update, update, update,
    message,
) {
    companion object {
        /**
         * This is the only way to build one, since the constructor is private.
         */
        fun fromLegacyMessage(message: MessageResponse): AppUpdateModel = AppUpdateModel(UpdateModel.fromLegacyMessage(message), message)
    }
}
