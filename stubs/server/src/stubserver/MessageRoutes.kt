// Stand-in backend: messages.
package stubserver

internal fun StubServer.messageRoutes() {
}
