/*
 * Wraps a single count, quantity, as an immutable data class.
 */
package com.zalralio.easyshipmentsupervise.model

data class MessageStatusResponse(val quantity: Int) {
}
