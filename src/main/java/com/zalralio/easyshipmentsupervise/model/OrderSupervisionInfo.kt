/*
 * Groups an order's load, release and unload records; each list may be null, and load and unload
 * share LoadGoods.
 */
package com.zalralio.easyshipmentsupervise.model

class OrderSupervisionInfo(
    val loadGoodsList: List<LoadGoods>?,
    val releaseGoodsList: List<ReleaseGoods>?,
    val unloadGoodsList: List<LoadGoods>?
) {
    inner class LoadGoods(
        val goodsWeight: Double, val jobDate: String,
        val packingSpec: String
    )

    inner class ReleaseGoods(
        val goodsWeight: Double,
        val id: Long,
        val releaseDate: String
    )
}
