// Stand-in backend: transfers of tasks between supervisors.
package stubserver

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

private fun StubServer.supervisors() = users().filter { it.str("dataRole")!!.split(",").contains("SUPERVISOR") }

internal fun StubServer.transferRoutes() {
    // The other supervisors (the caller can't pick himself), by name, in pages.
    route("app/supervision/task/querySupervisorList") { request ->
        val userId = request.user.long("userId")
        val name = request.body.str("nameLike") ?: ""
        val rows = supervisors().filter { it.long("userId") != userId && it.str("name")!!.contains(name) }
            .map { json("supervisorId" to it.long("userId"), "supervisor" to it.str("name"), "account" to it.str("phone")) }
        page(rows, request.body, 20)
    }

    // The task moves to the chosen supervisor, who gets a message about it.
    route("app/supervision/task/transferTask") { request ->
        val user = request.user
        val task = data.list("tasks").firstOrNull { it.long("taskId") == request.body.long("taskId") } ?: fail("任务不存在")
        if (task.long("supervisorId") != user.long("userId")) fail("该监管任务已移交他人")
        val to = supervisors().firstOrNull { it.long("userId") == request.body.long("supervisorId") } ?: fail("移交对象不存在")
        val time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
        val remark = request.body.str("remark") ?: ""
        task.addProperty("supervisorId", to.long("userId"))
        task.addProperty("transferor", user.str("name"))
        task.addProperty("transferorAccount", user.str("phone"))
        task.addProperty("transferTime", time)
        task.addProperty("transferRemark", remark)
        val order = taskWithOrder(task)
        val messages = data.getAsJsonArray("messages")
        messages.add(json(
            "id" to (data.list("messages").maxOfOrNull { it.long("id")!! } ?: 0L) + 1, "userId" to to.long("userId"),
            "type" to "TRANSFER", "title" to "任务移交",
            "content" to "${user.str("name")}将订单${order.str("orderCode")}的${order.str("taskTypeName")}任务移交给您，备注：$remark",
            "sendTime" to time, "relId" to task.long("taskId"), "createTime" to time, "status" to 1
        ))
        null
    }

    // A task counts as transferred for everyone but its present supervisor.
    route("app/supervision/task/checkIfTransferTask") { request ->
        json("isTransferred" to if (task(request).long("supervisorId") == request.user.long("userId")) 0 else 1)
    }
}
