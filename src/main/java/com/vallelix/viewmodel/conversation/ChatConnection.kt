/*
 * Lists the chat connection states as singletons, so a when over them can be exhaustive.
 */
package com.vallelix.viewmodel.conversation

sealed class ChatConnection {
    object Connected : ChatConnection()

    object Disconnected : ChatConnection()

    object Connecting : ChatConnection()

    object ReConnecting : ChatConnection()
}
