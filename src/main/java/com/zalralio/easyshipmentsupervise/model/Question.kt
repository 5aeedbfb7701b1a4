/*
 * Pairs a type label with its content text as a data class.
 */
package com.zalralio.easyshipmentsupervise.model

data class Question(val type: String, val content: String) {
}
