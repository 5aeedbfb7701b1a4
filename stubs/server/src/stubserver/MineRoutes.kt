// Stand-in backend: the "Mine" pages: statistics, feedback, profile.
package stubserver

internal fun StubServer.mineRoutes() {
    route("app/common/my/addFeedback") { request ->
        data.getAsJsonArray("feedback").add(request.body.deepCopy().apply { addProperty("userId", request.user.long("userId")) })
        null
    }

    route("app/common/user/updateAccountInfoApp") { request ->
        val user = request.user
        request.body.str("name")?.let { user.addProperty("name", it) }
        request.body.str("headPic")?.let { user.addProperty("headPortrait", it) }
        null
    }

    // Counts the caller's tasks: loading (taskType 1), unloading (3) and all, unfinished (status 1) or finished (2).
    route("app/supervision/my/getStatisticalInfo") { request ->
        val user = request.user
        val tasks = data.list("tasks").filter { it.long("supervisorId") == user.long("userId") }
        fun count(status: Long, type: Long? = null) =
            tasks.count { it.long("status") == status && (type == null || it.long("taskType") == type) }
        json(
            "account" to user.str("phone"), "name" to user.str("name"), "headPortrait" to user.str("headPortrait"),
            "unfinishedLoadingQuantity" to count(1, 1), "unfinishedUnloadingQuantity" to count(1, 3),
            "unfinishedTotalQuantity" to count(1), "finishedLoadingQuantity" to count(2, 1),
            "finishedUnloadingQuantity" to count(2, 3), "finishedTotalQuantity" to count(2)
        )
    }
}
