/*
 * Serializable response with account, name, optional headPortrait, and finished and unfinished
 * loading, unloading and total counts; only headPortrait may be null.
 */
package com.zalralio.easyshipmentsupervise.model

import java.io.Serializable

class InfoResponse(
	val account: String,
	val name: String,
	val headPortrait: String?,
	val finishedLoadingQuantity: Int,
	val finishedTotalQuantity: Int,
	val finishedUnloadingQuantity: Int,
	val unfinishedLoadingQuantity: Int,
	val unfinishedTotalQuantity: Int,
	val unfinishedUnloadingQuantity: Int
) :
	Serializable
