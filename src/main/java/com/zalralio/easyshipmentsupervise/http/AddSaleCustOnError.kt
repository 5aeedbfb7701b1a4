/*
 * Error handler: any Throwable is dropped and onNext receives false.
 */
package com.zalralio.easyshipmentsupervise.http

fun addSaleCustOnError(onNext: (Boolean) -> Unit): (Throwable) -> Unit = { onNext(false) }
