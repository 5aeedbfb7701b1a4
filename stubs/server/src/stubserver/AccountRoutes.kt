// Stand-in backend: version check and account paths; passwords are kept as the app sends them (lowercase MD5).
package stubserver

import com.google.gson.JsonObject
import java.util.UUID
import kotlin.random.Random

internal fun StubServer.users() = data.list("users")

internal fun StubServer.userByPhone(phone: String?) = users().firstOrNull { it.str("phone") == phone }

/** The codes sent by SMS, by phone: {"code", "type", "checked"}; a test reads them as the phone would. */
internal fun StubServer.smsCodes(): JsonObject = data.getAsJsonObject("smsCodes")

internal fun StubServer.accountRoutes() {
    route("app/common/my/checkVersionUpgrade") { data.getAsJsonObject("update").deepCopy() }

    route("app/common/user/appLogin") { request ->
        val user = userByPhone(request.body.str("account")) ?: fail("账号不存在")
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

    route("app/common/user/checkRegister") { request ->
        if (userByPhone(request.body.str("account")) != null) json("status" to 1, "reason" to "")
        else json("status" to 0, "reason" to "该手机号未注册")
    }

    route("platform/common/sendSmsCode") { request ->
        val phone = request.body.str("phone") ?: fail("手机号不能为空")
        val code = "%06d".format(Random.nextInt(1_000_000))
        smsCodes().add(phone, json("code" to code, "type" to request.body.str("type"), "checked" to false))
        null
    }

    route("platform/common/checkSmsCode") { request ->
        val sent = smsCodes().getAsJsonObject(request.body.str("phone"))
        val pass = sent != null && sent.str("type") == request.body.str("type") &&
            sent.str("code") == request.body.str("code")
        if (pass) sent.addProperty("checked", true)
        json("isPass" to if (pass) 1 else 0)
    }

    route("platform/common/retrievePassword") { request ->
        val phone = request.body.str("phone")
        val user = userByPhone(phone) ?: fail("账号不存在")
        if (smsCodes().getAsJsonObject(phone)?.get("checked")?.asBoolean != true) fail("请先验证手机号")
        smsCodes().remove(phone)
        user.addProperty("password", request.body.str("password"))
        null
    }

    route("platform/user/updatePassword") { request ->
        val user = request.user
        if (user.str("password") != request.body.str("oldPassword")) fail("原密码错误")
        user.addProperty("password", request.body.str("newPassword"))
        null
    }

    route("app/common/user/logOffAccount") { request ->
        val user = request.user
        data.getAsJsonArray("users").remove(user)
        tokens.values.removeAll { it === user }
        null
    }
}
