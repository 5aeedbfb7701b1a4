// Stand-in backend: the salesman's customers, visits and plans.
package stubserver

internal fun StubServer.saleRoutes() {
}
