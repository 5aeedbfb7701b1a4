/*
 * Runs Retrofit work from coroutines. requestNetwork starts on the main dispatcher, runs request
 * on IO, and then calls either onSuccess or onError on main. Call.call executes synchronously on
 * IO and turns a non-2xx status or a null body into an exception; the call(...) and await
 * functions delegate to it. isSuccess compares a BaseResponse with SUCCESS_CODE and toasts the
 * server message on failure.
 */
package com.zalralio.network

import com.zalralio.network.model.BaseResponse
import com.zalralio.ychbase.app.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.HttpException

/** 服务器约定的成功码 */
const val SUCCESS_CODE = 200

/**
 * 网络请求：request 在 IO 线程执行，之后在主线程回调 onSuccess；request 抛出的异常交给 onError（主线程）
 */
fun requestNetwork(request: suspend () -> Unit, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        try {
            withContext(Dispatchers.IO) { request() }
        } catch (e: Throwable) {
            onError(e)
            // Returning here means only one of the two callbacks runs per request.
            return@launch
        }
        // onSuccess sits outside the try, so an exception it throws does not reach onError.
        onSuccess()
    }
}

/**
 * 同步执行请求并返回响应体，HTTP 错误或空响应体抛出异常
 */
suspend fun <T> Call<T>.call(): T = withContext(Dispatchers.IO) {
    val response = execute()
    if (!response.isSuccessful) throw HttpException(response)
    // A 2xx response with no body, such as 204, throws IllegalStateException.
    response.body() ?: throw IllegalStateException("empty response body")
}

@JvmName("callOf")
suspend fun <T> call(call: Call<T>): T = call.call()

suspend fun <T> Call<T>.await(): T = call()

/**
 * 响应是否成功；失败时提示服务器返回的信息
 */
fun BaseResponse<*>?.isSuccess(): Boolean {
    if (this != null && code == SUCCESS_CODE) return true
    // A null response, or a msg that is null or empty, fails without a toast.
    this?.msg?.takeIf { it.isNotEmpty() }?.let { toast(it) }
    return false
}
