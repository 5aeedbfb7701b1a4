// Stand-in backend: reports of loading and unloading.
package stubserver

import java.math.BigDecimal

private val topicNames = mapOf(
    "CHECK_DATA" to "船舶资料核对", "CONTRACT_SIGN" to "合同签署", "CHECK_WAREHOUSE" to "验仓",
    "START_LOADING" to "开始装货", "LOADING" to "装货中", "END_LOADING" to "装货结束",
    "BOILED_WAYBILL" to "开水运单", "SEALING_WAREHOUSE" to "封仓", "ABNORMAL" to "异常情况",
    "WAITING_FOR_UNLOADING" to "待卸货", "RELEASED_GOODS" to "已放货", "UNLOADING" to "卸货中",
    "END_UNLOADING" to "已卸货", "OTHER" to "其他"
)

internal fun StubServer.reportRoutes() {
    // A report becomes a flow record of its task; the end of loading or unloading and a release
    // also add to the order's goods.
    route("app/supervision/task/addTaskDetail") { request ->
        val body = request.body
        val user = request.user
        val task = data.list("tasks").firstOrNull { it.long("taskId") == body.long("taskId") } ?: fail("任务不存在")
        val orderId = task.long("orderId")
        val day = body.str("reportingTime")?.take(10)
        data.getAsJsonArray("flows").add(body.deepCopy().apply {
            addProperty("orderId", orderId)
            addProperty("topicTypeName", topicNames[body.str("topicType")])
            addProperty("operator", user.str("name"))
        })
        val goods = json("orderId" to orderId, "jobDate" to day, "packingSpec" to body.str("packingSpec"),
            "goodsWeight" to body.get("goodsWeight"))
        when (body.str("topicType")) {
            "END_LOADING" -> data.getAsJsonArray("loadings").add(goods)
            "END_UNLOADING" -> data.getAsJsonArray("unloadings").add(goods)
            "RELEASED_GOODS" -> data.getAsJsonArray("releases").add(json(
                "id" to (data.list("releases").maxOfOrNull { it.long("id")!! } ?: 0) + 1,
                "orderId" to orderId, "releaseDate" to day, "goodsWeight" to body.get("goodsWeight"),
                "consignee" to body.str("consignee"), "consigneePhone" to body.str("consigneePhone"),
                "truckNumber" to body.str("truckNumber"), "remark" to body.str("remark"),
                "picture" to body.str("picture")
            ))
        }
        null
    }

    // The screen sends the order id.
    route("app/supervision/task/getGoodsReleaseStatistics") { request ->
        request.user
        val orderId = request.body.long("id")
        fun total(key: String) = data.list(key).filter { it.long("orderId") == orderId }
            .fold(BigDecimal.ZERO) { sum, it -> sum + it.get("goodsWeight").asBigDecimal }
        val loaded = total("loadings")
        val released = total("releases")
        val unloaded = total("unloadings")
        json(
            "loadedQuantity" to loaded, "releasedQuantity" to released, "unloadedQuantity" to unloaded,
            "remainReleaseQuantity" to loaded - released, "remainUnloadQuantity" to loaded - unloaded
        )
    }
}
