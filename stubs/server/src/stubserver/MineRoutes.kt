// Stand-in backend: the "Mine" pages: statistics, feedback, profile.
package stubserver

internal fun StubServer.mineRoutes() {
}
