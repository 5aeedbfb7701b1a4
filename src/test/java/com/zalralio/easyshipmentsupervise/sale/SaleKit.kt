package com.zalralio.easyshipmentsupervise.sale

import com.zalralio.easyshipmentsupervise.rows
import com.zalralio.easyshipmentsupervise.text
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.sale.db.HistoryDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.CountDownLatch

/** As [BackendRule.await], letting the clock run so that animations and delayed work finish too. */
fun BackendRule.awaitTicking(condition: () -> Boolean) = await {
    // Each check first moves the paused main looper's clock on 50 ms and runs what falls due, so
    // delayed posts and animations end while the condition is polled.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    condition()
}

/** The server's rows of [table]. */
fun BackendRule.rows(table: String): List<JsonObject> = server.data.getAsJsonArray(table).map { it.asJsonObject }

/** The texts of view [id] in each row of the list. */
fun RecyclerView.texts(id: Int) = rows().map { it.text(id) }

/**
 * Gives a plain String, so it compares equal to string literals, which a CharSequence from the
 * view may not.
 */
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

/** The view under this one that shows [text], if any. */
fun View.withText(text: String): View? = when {
    // Depth-first in child order, so the first match in layout order wins and a view outside the
    // tree is never seen.
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}

/** Presses the dialog's 确定: a picker's with its wheels where they stand, or an alert's. */
fun Dialog.confirm() {
    // Either !! throws if the dialog has no window or shows no view reading 确定, which fails the
    // test there.
    window!!.decorView.withText("确定")!!.performClick()
}

/** Opens the picker behind [id] and confirms it as it stands. */
fun Activity.pick(id: Int) {
    click(id)
    // Confirms whichever dialog was shown last, so the click on [id] must open one or an older
    // dialog gets confirmed.
    ShadowDialog.getLatestDialog().confirm()
}

/** Turns the picker dialog's [index]th wheel by [steps], as a swipe does. */
fun Dialog.turn(index: Int, steps: Int) {
    // Wheels are collected depth-first in layout order; that order is what [index] counts.
    fun wheels(view: View): List<NumberPicker> = when (view) {
        is NumberPicker -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { wheels(view.getChildAt(it)) }
        else -> emptyList()
    }
    val wheel = wheels(window!!.decorView)[index]
    val old = wheel.value
    // The picker may clamp or wrap the new value, so the listener below gets what the wheel
    // actually holds.
    wheel.value = old + steps
    // Setting the value in code does not call the picker's listener, so it is called by hand as a
    // swipe would.
    shadowOf(wheel).onValueChangeListener.onValueChange(wheel, old, wheel.value)
}

/** The pop-up list shown last. */
fun latestPopupList(): RecyclerView =
    shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(com.zalralio.easyshipmentsupervise.R.id.rv)

fun Activity.list(): RecyclerView = findViewById(com.zalralio.easyshipmentsupervise.R.id.rv_list)

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** Opens the screen this one started for a result; returns its intent too, for the reply. */
fun Activity.openStartedForResult(): Pair<Intent, Activity> {
    val intent = shadowOf(this).nextStartedActivityForResult.intent
    // The same start is also queued on the application; taking it off here keeps a later read of
    // that queue from seeing this screen again.
    shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    // The component is taken to be an Activity; any other class fails only when it is built.
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    // Built with the very intent that was sent, so the new screen reads the same extras.
    return intent to Robolectric.buildActivity(type, intent).setup().get()
}

/** Hands what [screen] set as its result back to this activity, as the system does when it closes. */
fun Activity.receiveResultOf(request: Intent, screen: Activity) =
    shadowOf(this).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)

/** Runs [block] on a thread of its own, as Room refuses the main thread. */
fun <T> offMain(block: (HistoryDatabase) -> T): T {
    // Set on the worker thread; join() makes the write visible here, so the !! below cannot meet
    // null.
    var result: Result<T>? = null
    val thread = Thread { result = runCatching { block(HistoryDatabase.getDatabase(RuntimeEnvironment.getApplication())) } }
    thread.start()
    thread.join()
    // An exception from [block] is thrown again on the calling thread.
    return result!!.getOrThrow()
}

/** Runs [block] while the app's background work waits, as on a busy device, then lets that work go. */
fun <T> whileBackgroundWaits(block: () -> T): T {
    // Dispatchers.Default runs as many threads as cores but at least 2, so this many blocking jobs
    // hold every one of them.
    val workers = Runtime.getRuntime().availableProcessors().coerceAtLeast(2)
    val busy = CountDownLatch(workers)
    val release = CountDownLatch(1)
    repeat(workers) { GlobalScope.launch { busy.countDown(); release.await() } }
    // Returns only once every job is running, so all workers are taken before [block] starts.
    busy.await()
    try {
        return block()
    } finally {
        // Released even when [block] throws; otherwise the default threads stay blocked for the
        // tests that follow.
        release.countDown()
    }
}
