/*
 * Picks a greeting suffix from the current local hour.
 */
package com.zalralio.easyshipmentsupervise.util

import java.util.Calendar
import java.util.Date

val currentTimeFrame: String get() {
    val instance = Calendar.getInstance()
    instance.time = Date()
    val hour = instance.get(Calendar.HOUR_OF_DAY)
    // Hours 5–12 give morning, 13–18 afternoon, and all other hours evening.
    return if (hour in 5..12) {
        "，上午好"
    } else if (hour in 12..18) {
        "，下午好"
    } else {
        "，晚上好"
    }
}
