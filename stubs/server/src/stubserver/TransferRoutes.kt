// Stand-in backend: transfers of tasks between supervisors.
package stubserver

internal fun StubServer.transferRoutes() {
}
