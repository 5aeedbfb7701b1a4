// Stand-in backend: messages.
package stubserver

import com.google.gson.JsonObject

/** The caller's messages (status 1 unread, 2 read), newest first. */
private fun StubServer.messages(request: Request): List<JsonObject> {
    val userId = request.user.long("userId")
    return data.list("messages").filter { it.long("userId") == userId }.sortedByDescending { it.str("sendTime") }
}

internal fun StubServer.messageRoutes() {
    route("app/common/message/queryMessageList") { request -> page(messages(request), request.body, 20) }

    route("app/common/message/getUnreadMessageCount") { request ->
        json("quantity" to messages(request).count { it.long("status") == 1L })
    }

    route("app/common/message/readAllMessage") { request ->
        messages(request).forEach { it.addProperty("status", 2) }
        null
    }
}
