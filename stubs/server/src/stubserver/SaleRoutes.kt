// Stand-in backend: the salesman's customers, visits and plans.
// A salesman sees the customers and plans of everyone in his department and the departments below it.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

internal fun StubServer.saleRoutes() {
    // The seed gives each claimed customer's days left as the server starts; from then on they count
    // down from the day it was claimed.
    data.list("customers").filter { it.long("saleUserId") != null }.forEach {
        it.addProperty("claimDate", LocalDate.now().minusDays(30 - it.remove("shareDays").asLong).toString())
    }

    // Figures this month ("actual...") and in all, from the caller's visit records and deals.
    route("app/sale/home/getSaleInfo") { request ->
        val me = salesman(request)
        val month = LocalDate.now().toString().substring(0, 7)
        val visits = data.list("visits").filter { it.long("userId") == me.long("userId") }
        val deals = data.list("deals").filter { it.long("userId") == me.long("userId") }
        val monthDeals = deals.filter { it.str("dealDate")!!.startsWith(month) }
        fun customers(rows: List<JsonObject>) = rows.distinctBy { it.long("saleCustId") }.size.toString()
        fun amount(rows: List<JsonObject>) = rows.sumOf { it.get("amount").asBigDecimal }.stripTrailingZeros().toPlainString()
        json(
            "actualCcts" to monthDeals.size.toString(), "ccts" to deals.size.toString(),
            "actualCjkhs" to customers(monthDeals), "cjkhs" to customers(deals),
            "actualXfje" to amount(monthDeals), "xfje" to amount(deals),
            "actualBfkhcs" to visits.count { it.str("visitDate")!!.startsWith(month) }.toString(), "bfkhcs" to visits.size.toString(),
            "name" to me.str("name")
        )
    }

    // The caller's own plans, newest first, as messages.
    route("app/sale/home/getSalePlanMessage") { request ->
        val me = salesman(request).long("userId")
        val rows = data.list("plans").filter { it.long("userId") == me }.sortedByDescending { it.str("createTime") }
        page(rows.map { plan ->
            val days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(plan.str("planDate")))
            json(
                "id" to plan.long("id"), "type" to plan.long("type"),
                "title" to if (plan.long("type") == 1L) "出差计划" else "来访计划",
                "context" to "${plan.str("planDate")} 拜访${plan.str("custName")}，约见${plan.str("contactName")}",
                "custName" to plan.str("custName"), "province" to plan.str("province"), "city" to plan.str("city"),
                "planDate" to plan.str("planDate"), "createTime" to plan.str("createTime"),
                "showTime" to plan.str("createTime")!!.substring(0, 16), "dateDiff" to days, "dayDiff" to days
            )
        }, request.body, 10)
    }

    route("app/supervision/my/getSalesmanInfo") { request ->
        val me = salesman(request)
        json(
            "userId" to me.long("userId"), "name" to me.str("name"), "account" to request.user.str("phone"),
            "dataRole" to request.user.str("dataRole"), "department" to dept(me.long("deptId")).str("name"),
            "headPortrait" to (users().first { it.long("userId") == me.long("userId") }.str("headPortrait") ?: "")
        )
    }

    route("app/sale/cust/querySaleCustList") { request ->
        val body = request.body
        val scope = scope(request)
        val depts = body.long("searchDeptId")?.let { deptIdsUnder(it) }
        val rows = data.list("customers").filter { c ->
            val owner = c.long("saleUserId")
            (if (body.long("share") == 1L) owner == null else owner in scope && c.long("closed") != 1L) &&
                body.str("custName").let { it == null || c.str("custName")!!.contains(it) } &&
                (depts == null || salesmanOf(owner)?.long("deptId") in depts) &&
                body.long("searchUserId").let { it == null || it == owner } &&
                inRegion(c, body)
        }.sortedByDescending { it.long("id") }
        page(rows.map { c ->
            val owner = salesmanOf(c.long("saleUserId"))
            json(
                "id" to c.long("id"), "custName" to c.str("custName"),
                "province" to c.str("province"), "city" to c.str("city"), "area" to c.str("area"),
                "provinceCityArea" to "${c.str("province")}${c.str("city")}${c.str("area")}",
                "deptName" to (owner?.let { dept(it.long("deptId")).str("name") } ?: ""),
                "saleUserName" to (owner?.str("name") ?: ""), "shareDays" to shareDays(c),
                "visitTimes" to data.list("visits").count { it.long("saleCustId") == c.long("id") }
            )
        }, body, 10)
    }

    route("app/sale/cust/querySaleCustDetail") { request ->
        val c = customer(request.body.long("id"))
        val owner = salesmanOf(c.long("saleUserId"))
        c.deepCopy().apply {
            addProperty("saleCustId", c.long("id"))
            addProperty("saleUserName", owner?.str("name") ?: "")
            addProperty("deptName", owner?.let { dept(it.long("deptId")).str("name") } ?: "")
            if (!has("contactList")) add("contactList", JsonArray())
            add("visitList", gson.toJsonTree(data.list("visits").filter { it.long("saleCustId") == c.long("id") }
                .sortedByDescending { it.str("visitDate") }))
        }
    }

    route("app/sale/cust/addSaleCust") { request ->
        val me = salesman(request)
        val code = request.body.str("unifiedCreditCode")
        if (data.list("customers").any { it.str("unifiedCreditCode") == code }) fail("该客户已存在")
        data.getAsJsonArray("customers").add(customerFields(request.body).apply {
            addProperty("id", nextId("customers"))
            addProperty("saleUserId", me.long("userId"))
            addProperty("claimDate", LocalDate.now().toString())
        })
        null
    }

    route("app/sale/cust/editSaleCust") { request ->
        val c = customer(request.body.long("id"))
        if (c.long("saleUserId") !in scope(request)) fail("无权编辑该客户")
        customerFields(request.body).entrySet().forEach { (key, value) -> c.add(key, value) }
        null
    }

    route("app/sale/cust/receiveSaleCust") { request ->
        val me = salesman(request)
        val c = customer(request.body.long("id"))
        if (c.long("saleUserId") != null) fail("该客户已被领取")
        c.addProperty("saleUserId", me.long("userId"))
        c.addProperty("claimDate", LocalDate.now().toString())
        null
    }

    route("platform/common/queryDeptDown") { request ->
        val root = dept(request.body.long("deptId") ?: salesman(request).long("deptId"))
        gson.toJsonTree(flatten(listOf(root)).map {
            json("deptId" to it.long("deptId"), "name" to it.str("name"), "deptLevel" to it.long("deptLevel"))
        })
    }

    route("platform/common/querySellerDown") { request ->
        val depts = deptIdsUnder(request.body.long("deptId") ?: salesman(request).long("deptId")!!)
        val name = request.body.str("name")
        // The first entry stands for "all", as the app expects.
        JsonArray().apply {
            add(json("name" to "全部"))
            data.list("salesmen").filter { it.long("deptId") in depts && (name == null || it.str("name")!!.contains(name)) }
                .forEach { add(json("uiId" to it.long("userId"), "name" to it.str("name"))) }
        }
    }

    route("platform/common/queryBaseAreaList") { data.getAsJsonArray("areas").deepCopy() }

    visitAndPlanRoutes()
}

/** The caller's salesman record. */
private fun StubServer.salesman(request: Request): JsonObject =
    salesmanOf(request.user.long("userId")) ?: fail("非销售人员")

private fun StubServer.salesmanOf(userId: Long?) = data.list("salesmen").firstOrNull { it.long("userId") == userId }

/** The salesmen whose customers and plans the caller sees. */
private fun StubServer.scope(request: Request): Set<Long?> {
    val depts = deptIdsUnder(salesman(request).long("deptId")!!)
    return data.list("salesmen").filter { it.long("deptId") in depts }.map { it.long("userId") }.toSet()
}

private fun JsonObject.children(): List<JsonObject> = getAsJsonArray("childList")?.map { it.asJsonObject } ?: emptyList()

private fun flatten(depts: List<JsonObject>): List<JsonObject> = depts.flatMap { listOf(it) + flatten(it.children()) }

private fun StubServer.dept(id: Long?) =
    flatten(data.list("departments")).firstOrNull { it.long("deptId") == id } ?: fail("部门不存在")

private fun StubServer.deptIdsUnder(id: Long) = flatten(listOf(dept(id))).map { it.long("deptId") }.toSet()

/** A claimed customer stays the salesman's for 30 days from the claim; the days left, not below 0. */
private fun shareDays(c: JsonObject) =
    c.str("claimDate")?.let { (30 - ChronoUnit.DAYS.between(LocalDate.parse(it), LocalDate.now())).coerceAtLeast(0) } ?: 0

private fun StubServer.customer(id: Long?) = data.list("customers").firstOrNull { it.long("id") == id } ?: fail("客户不存在")

private fun StubServer.nextId(table: String) = (data.list(table).mapNotNull { it.long("id") }.maxOrNull() ?: 0) + 1

/** Province, city and area filters that are set must match. */
private fun inRegion(row: JsonObject, filter: JsonObject) =
    listOf("province", "city", "area").all { key -> filter.str(key).let { it == null || it == row.str(key) } }

/** The [keys] of a request body. */
private fun pick(body: JsonObject, keys: List<String>) = JsonObject().apply { keys.forEach { add(it, body.get(it)) } }

/** The customer fields an add or edit request carries; extra contacts come as contactList. */
private fun customerFields(body: JsonObject) =
    pick(body, listOf("custName", "unifiedCreditCode", "province", "city", "area", "address", "contactName", "contactPhone")).apply {
        add("contactList", body.get("contactList")?.takeIf { it.isJsonArray } ?: JsonArray())
    }

// Visit records and business-trip plans.
private fun StubServer.visitAndPlanRoutes() {
    route("platform/common/queryAllDeptDown") { request ->
        JsonArray().apply { add(dept(request.body.long("deptId") ?: salesman(request).long("deptId")).deepCopy()) }
    }

    route("app/sale/cust/addSaleCustVisit") { request ->
        val me = salesman(request)
        val c = customer(request.body.long("saleCustId"))
        data.getAsJsonArray("visits").add(visitFields(request.body).apply {
            addProperty("id", nextId("visits"))
            addProperty("saleCustId", c.long("id"))
            addProperty("userId", me.long("userId"))
            addProperty("createTime", now)
        })
        null
    }

    route("app/sale/cust/editSaleCustVisit") { request ->
        val visit = data.list("visits").firstOrNull { it.long("id") == request.body.long("id") } ?: fail("拜访记录不存在")
        visitFields(request.body).entrySet().forEach { (key, value) -> visit.add(key, value) }
        visit.addProperty("updateTime", now)
        null
    }

    route("app/sale/plan/querySalePlanList") { request ->
        val body = request.body
        val scope = scope(request)
        val depts = body.long("deptId")?.let { deptIdsUnder(it) }
        val today = LocalDate.now()
        // This week runs Monday to Sunday.
        val (from, to) = when (body.long("timeType")) {
            1L -> today.with(DayOfWeek.MONDAY).toString() to today.with(DayOfWeek.SUNDAY).toString()
            2L -> today.withDayOfMonth(1).toString() to today.withDayOfMonth(today.lengthOfMonth()).toString()
            else -> body.str("beginTime") to body.str("endTime")
        }
        val text = body.str("contextLike")
        val rows = data.list("plans").filter { p ->
            val date = p.str("planDate")!!
            p.long("userId") in scope &&
                (text == null || listOf("custName", "contactName", "address").any { p.str(it)?.contains(text) == true }) &&
                (from == null || date >= from) && (to == null || date <= to) &&
                listOf("type", "custType").all { key -> body.long(key).let { it == null || it == p.long(key) } } &&
                (depts == null || salesmanOf(p.long("userId"))?.long("deptId") in depts) &&
                body.long("saleId").let { it == null || it == p.long("userId") } &&
                inRegion(p, body)
        }.sortedByDescending { it.str("planDate") }
        page(rows.map { p -> p.deepCopy().apply { addProperty("saleName", salesmanOf(p.long("userId"))?.str("name")) } }, body, 10)
    }

    // Type 1 is the caller's potential customers, 2 those he has closed a deal with.
    route("app/sale/plan/querySaleCustByType") { request ->
        val scope = scope(request)
        val closed = request.body.long("custType") == 2L
        val name = request.body.str("custName")
        gson.toJsonTree(data.list("customers").filter {
            it.long("saleUserId") in scope && (it.long("closed") == 1L) == closed && (name == null || it.str("custName")!!.contains(name))
        }.sortedByDescending { it.long("id") }.map { json("custName" to it.str("custName"), "unifiedCreditCode" to it.str("unifiedCreditCode")) })
    }

    route("app/sale/plan/addSalePlan") { request ->
        val me = salesman(request)
        data.getAsJsonArray("plans").add(pick(request.body, planKeys).apply {
            addProperty("id", nextId("plans"))
            addProperty("userId", me.long("userId"))
            addProperty("createTime", now)
        })
        null
    }

    route("app/sale/plan/editSalePlan") { request ->
        val plan = data.list("plans").firstOrNull { it.long("id") == request.body.long("id") } ?: fail("计划不存在")
        if (plan.long("userId") !in scope(request)) fail("无权编辑该计划")
        pick(request.body, planKeys).entrySet().forEach { (key, value) -> plan.add(key, value) }
        plan.addProperty("updateTime", now)
        null
    }
}

private val planKeys = listOf("planDate", "custName", "unifiedCreditCode", "province", "city", "area",
    "contactName", "contactTitle", "address", "type", "custType")

private val now get() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

/** The visit fields a request carries; the yes/no answers come as isX or, from a draft, hasX. */
private fun visitFields(body: JsonObject) = pick(body, listOf("visitDate", "visitHour", "visitStaffName", "visitStaffTitle",
    "visitType", "platformName", "visitPreparation", "custFeedback", "problems", "actionPlan")).apply {
    add("isActivities", body.get("isActivities") ?: body.get("hasActivities"))
    add("isOtherPlatform", body.get("isOtherPlatform") ?: body.get("hasOtherPlatform"))
}
