// Stand-in backend: messages.
package stubserver

import com.google.gson.JsonObject

/** One page of [rows] (pageNum from 1, pageSize 20 by default). */
internal fun pageOf(rows: List<JsonObject>, body: JsonObject): JsonObject {
    val num = body.long("pageNum")?.toInt() ?: 1
    val size = body.long("pageSize")?.toInt() ?: 20
    val pages = (rows.size + size - 1) / size
    return json(
        "total" to rows.size,
        "isFirstPage" to (num == 1),
        "isLastPage" to (num >= pages),
        "hasPreviousPage" to (num > 1),
        "hasNextPage" to (num < pages),
        "list" to rows.drop((num - 1) * size).take(size)
    )
}

/** The caller's messages (status 1 unread, 2 read), newest first. */
private fun StubServer.messages(request: Request): List<JsonObject> {
    val userId = request.user.long("userId")
    return data.list("messages").filter { it.long("userId") == userId }.sortedByDescending { it.str("sendTime") }
}

internal fun StubServer.messageRoutes() {
    route("app/common/message/queryMessageList") { request -> pageOf(messages(request), request.body) }

    route("app/common/message/getUnreadMessageCount") { request ->
        json("quantity" to messages(request).count { it.long("status") == 1L })
    }
}
