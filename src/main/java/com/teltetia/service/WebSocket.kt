package com.teltetia.service

import com.teltetia.global.TeltetiaApplication
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter

/**
 * Live chat events over socket.io, at the API's server address. The token from
 * api/apizz/broadcast/auth is sent as the "token" query parameter. Each event's first argument is
 * the JSON of the message concerned. Listeners may be added before or after [init], and removed.
 */
class WebSocket {

    fun init() {
        synchronized(Companion) {
            socket?.disconnect()
            val options = IO.Options()
            options.query = "token=$token"
            val newSocket = IO.socket(TeltetiaApplication.getGlobalInstance().serverAddress, options)
            for ((event, eventListeners) in listeners) {
                for (listener in eventListeners) newSocket.on(event, listener)
            }
            socket = newSocket
            newSocket.connect()
        }
    }

    companion object {
        const val NEW_MESSAGE = "new-message"
        const val MESSAGE_DELETED = "message-deleted"
        const val MESSAGE_EDITED = "message-edited"
        const val MESSAGE_VIEWED = "message-viewed"
        const val MESSAGE_REACTION = "message-reaction"

        private var token: String? = null
        private var socket: Socket? = null
        private val listeners = HashMap<String, MutableList<Emitter.Listener>>()

        fun setToken(token: String) {
            this.token = token
        }

        fun addNewMessageListener(listener: Emitter.Listener) = addListener(NEW_MESSAGE, listener)

        fun addMessageDeletedListener(listener: Emitter.Listener) =
            addListener(MESSAGE_DELETED, listener)

        fun addMessageEditedListener(listener: Emitter.Listener) =
            addListener(MESSAGE_EDITED, listener)

        fun addMessageViewedListener(listener: Emitter.Listener) =
            addListener(MESSAGE_VIEWED, listener)

        fun addMessageReactionListener(listener: Emitter.Listener) =
            addListener(MESSAGE_REACTION, listener)

        @Synchronized
        private fun addListener(event: String, listener: Emitter.Listener): Emitter.Listener {
            listeners.getOrPut(event) { ArrayList() }.add(listener)
            socket?.on(event, listener)
            return listener
        }

        /** Stops calling [removed], whichever events they were added for. */
        @Synchronized
        fun removeListeners(removed: Collection<Emitter.Listener>) {
            for ((event, eventListeners) in listeners) {
                eventListeners.removeAll(removed)
                for (listener in removed) socket?.off(event, listener)
            }
        }
    }
}
