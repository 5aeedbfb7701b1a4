// Stand-in backend: version check and account paths; passwords are kept as the app sends them (lowercase MD5).
package stubserver

import java.util.UUID

internal fun StubServer.users() = data.list("users")

internal fun StubServer.accountRoutes() {
    route("app/common/my/checkVersionUpgrade") { data.getAsJsonObject("update").deepCopy() }

    route("app/common/user/appLogin") { request ->
        val user = users().firstOrNull { it.str("phone") == request.body.str("account") }
            ?: fail("账号不存在")
        if (user.str("password") != request.body.str("password")) fail("账号或密码错误")
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        json(
            "token" to token,
            "userId" to user.long("userId"),
            "name" to user.str("name"),
            "headPortrait" to user.str("headPortrait"),
            "dataRole" to user.str("dataRole"),
            "isSelfOperation" to user.get("isSelfOperation")
        )
    }
}
