// Stand-in backend: the supervisor's tasks.
package stubserver

internal fun StubServer.taskRoutes() {
}
