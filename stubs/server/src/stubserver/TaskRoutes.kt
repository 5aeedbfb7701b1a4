// Stand-in backend: the supervisor's tasks, each with its order (ship, goods, ports), flow records,
// loadings, unloadings and releases; the seed photos are served as small grey images.
package stubserver

import com.google.gson.JsonObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URI
import javax.imageio.ImageIO

private val statusNames = mapOf(1L to "未完成", 2L to "已完成")
private val taskTypeNames = mapOf(1L to "监装", 2L to "航行", 3L to "监卸")

/** The task the request's id names. */
internal fun StubServer.task(request: Request): JsonObject {
    request.user
    return data.list("tasks").firstOrNull { it.long("taskId") == request.body.long("id") } ?: fail("任务不存在")
}

/** A task joined with its order and the names of its status and type. */
internal fun StubServer.taskWithOrder(task: JsonObject): JsonObject =
    data.list("orders").first { it.long("orderId") == task.long("orderId") }.deepCopy().apply {
        task.entrySet().forEach { (key, value) -> add(key, value) }
        addProperty("statusName", statusNames[task.long("status")])
        addProperty("taskTypeName", taskTypeNames[task.long("taskType")])
    }

internal fun StubServer.taskRoutes() {
    val image = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
    image.graphics.apply { color = Color.GRAY; fillRect(0, 0, 8, 8) }
    val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    (data.list("flows") + data.list("releases")).mapNotNull { it.str("picture") }
        .flatMap { it.split(",") }.forEach { files[URI(it).path.trimStart('/')] = png }

    route("app/supervision/task/queryTaskList") { request ->
        val userId = request.user.long("userId")
        val status = request.body.long("status")
        val code = request.body.str("orderCodeLike") ?: ""
        val rows = data.list("tasks")
            .filter { it.long("supervisorId") == userId && (status == null || it.long("status") == status) }
            .map { taskWithOrder(it) }
            .filter { it.str("orderCode")!!.contains(code) }
            .sortedByDescending { it.long("taskId") }
        page(rows, request.body, 20)
    }

    route("app/supervision/task/getOrderInfo") { request -> taskWithOrder(task(request)) }

    route("app/supervision/task/queryTaskFlowList") { request ->
        val taskId = task(request).long("taskId")
        gson.toJsonTree(data.list("flows").filter { it.long("taskId") == taskId }
            .sortedByDescending { it.str("reportingTime") })
    }

    // The detail screen sends the task id; the goods are those of the task's order.
    route("app/supervision/task/queryTaskGoodsInfo") { request ->
        val orderId = task(request).long("orderId")
        fun ofOrder(key: String) = data.list(key).filter { it.long("orderId") == orderId }
        json(
            "loadGoodsList" to ofOrder("loadings"),
            "unloadGoodsList" to ofOrder("unloadings"),
            "releaseGoodsList" to ofOrder("releases")
        )
    }

    route("app/supervision/task/getGoodsReleaseDetail") { request ->
        request.user
        data.list("releases").firstOrNull { it.long("id") == request.body.long("id") } ?: fail("放货记录不存在")
    }
}
