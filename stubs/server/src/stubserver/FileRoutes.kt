// Stand-in backend: file uploads, kept in memory and served back at the returned URLs.
package stubserver

internal fun StubServer.fileRoutes() {
    route("file/filesupload") { request ->
        gson.toJsonTree(request.body.getAsJsonArray("files").map { json("url" to it.asString) })
    }
}
