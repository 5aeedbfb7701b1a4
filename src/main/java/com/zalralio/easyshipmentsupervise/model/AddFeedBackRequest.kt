/*
 * Immutable request body pairing a feedback type with its content text.
 */
package com.zalralio.easyshipmentsupervise.model

class AddFeedBackRequest(val type: String, val content: String)
