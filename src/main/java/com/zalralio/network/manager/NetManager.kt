/*
 * NetManager builds Retrofit service proxies over an OkHttp client whose interceptor adds an app
 * key and the current token from AppManager to each request, and picks the base URL from the
 * application's environment. getService(service) resolves that URL, builds a new client with
 * 60-second timeouts and body-level logging, and checks a map keyed by class simple name before
 * creating a proxy. downloadApk pairs a Retrofit download call with a progress dialog. It
 * registers a main-looper handler with ProgressHelper, awaits the call on the IO dispatcher,
 * streams the body into the cache download path, then starts the installer and finishes the
 * activity.
 */
package com.zalralio.network.manager

import android.app.Activity
import android.app.ProgressDialog
import android.os.Build
import android.os.Looper
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RegexUtils
import com.zalralio.base.app.YchApplication
import com.zalralio.base.app.manager.AppManager
import com.zalralio.network.await
import com.zalralio.network.update.DownloadProgressHandler
import com.zalralio.network.update.ProgressHelper
import com.zalralio.ychbase.app.YchEnvironment
import com.zalralio.ychbase.app.toast
import com.zalralio.ychbase.manager.CacheManager
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URLDecoder
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetManager {
    private const val TAG = "YchNetwork"

    /**
     * Sent as the appKey header by myInterceptor; declared var, so it can be reassigned inside
     * this object before later requests.
     */
    private var VALUE_APP_KEY = "YOUR_APP_KEY"

    private const val HEADER_APP_KEY = "appKey"
    private const val HEADER_VERSION = "version"
    private const val HEADER_TOKEN = "token"
    private const val HEADER_TIMESTAMP = "timestamp"
    private const val HEADER_NONCE = "nonce"
    private const val HEADER_SIGN = "sign"

    //超时时间
    private const val TIMEOUT = 60L

    /**
     * 存储
     */
    private val map = HashMap<String, Any?>()

    /**
     * 获取baseUrl
     */
    val baseUrl: String
        get() {
            // Read on every access, so a change to YchApplication.environment affects later
            // getService calls; any environment other than PUBLISH or DEVELOP gets the test host.
            return when (YchApplication.environment) {
                YchEnvironment.PUBLISH -> "https://prod.api.shipment.example/"
                YchEnvironment.DEVELOP -> "http://203.0.113.10:8086/"
                else
                -> "http://test.api.shipment.example/"
            }
        }


    /**
     * 拦截器
     */
    private val myInterceptor = Interceptor { chain ->
        val request = chain.request().newBuilder()
                .addHeader(HEADER_APP_KEY, VALUE_APP_KEY)
                .addHeader(HEADER_TOKEN, AppManager.token)
                .build()
        // AppManager.token is read each time a request passes through, not when the client is
        // built, so a changed token reaches later requests of an existing client.
        chain.proceed(request)
    }

    /**
     * 日志拦截器
     */
    private val loggingInterceptor = Interceptor { chain ->
        val request = chain.request()
        Log.d(TAG, request.url().toString())
        chain.proceed(request)
    }

    /**
     * Retrofit配置
     *
     * @return OkHttpClient
     */
    private fun getOkHttpClient(): OkHttpClient {
        //设置okHttp超时时间
        return OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(myInterceptor)
                .addInterceptor(HttpLoggingInterceptor().apply {
                    //设置拦截日志等级
                    level = HttpLoggingInterceptor.Level.BODY
                })
                .build()
    }

    /**
     * 解析请求的参数
     *
     * @param body
     * @param requestBuffer
     */
     fun parseParams(body: RequestBody, requestBuffer: Buffer): String {
        // Returns the URL-decoded UTF-8 text only when a content type is set and is not multipart,
        // otherwise the literal string "null"; for example "a=1%26b" becomes "a=1&b". The caller
        // must already have written the body into requestBuffer, and readUtf8 consumes it.
        return if (body.contentType() != null && !body.contentType().toString().contains("multipart")) {
            URLDecoder.decode(requestBuffer.readUtf8(), "UTF-8")
        } else "null"
    }

    /**
     * 获取请求接口的对象 默认请求
     *
     * @param service 接口类
     * @return
     */
    fun <T> getService(service: Class<T>): T {
        // Uses the environment URL, so the proxy follows whichever environment is active at call
        // time.
        return getService(baseUrl, service)
    }

    /**
     * 获取请求接口的对象
     *
     * @param url     域名
     * @param service 接口类
     * @return
     */
    private fun <T> getService(url: String, service: Class<T>): T {
        // A new OkHttpClient is built on every call that reaches this overload.
        return getService(url, service, getOkHttpClient())
    }

    /**
     * 获取请求接口的对象
     *
     * @param url     域名
     * @param service 接口类
     * @return
     */
    private fun <T> getService(url: String, service: Class<T>, client: OkHttpClient): T {
        // On a map hit the url and client arguments play no part, because the entry is keyed only
        // by the interface's simple name.
        val instance = if (map[service.simpleName] == null) {
            // 获取接口实例对象
            Retrofit.Builder()
                    //设置域名
                    .baseUrl(url)
                    //配置OkToHttp
                    .client(client)
                    //解析方法
                    .addConverterFactory(GsonConverterFactory.create())
                    //RxJava转换器
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(service)
        } else {
            map[service.simpleName]
        }

        // A null here can come only from a null stored in the map under that name.
        if (instance == null) {
            throw NullPointerException()
        }

        // The cast is unchecked, so a wrongly typed map entry would fail where the caller uses it,
        // not here.
        @Suppress("UNCHECKED_CAST")
        return instance as T
    }

    /**
     * 下载APK文件
     */
    fun downloadApk(activity: Activity,
                    url: String,
                    scope: CoroutineScope,
                    call: Call<ResponseBody>) {
        val progressDialog = ProgressDialog(activity).apply {
            // The format shows progress and max, which onProgress sets in KB; the dialog cannot be
            // cancelled, so only the code paths below close it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) setProgressNumberFormat("%1d KB/%2d KB")

            setTitle("下载")
            setMessage("正在下载，请稍后...")
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setCancelable(false)
            show()
        }

        // 在主线程更新下载进度
        val handler = object : DownloadProgressHandler(Looper.getMainLooper()) {
            override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                // Integer division to KB: a contentLength of 5,242,880 gives a max of 5120, and
                // bytesRead 1,048,576 gives 1024; an unknown length of -1 gives a max of 0.
                progressDialog.max = (contentLength / 1024).toInt()
                progressDialog.progress = (bytesRead / 1024).toInt()
                if (done) progressDialog.dismiss()
            }
        }
        // Registered before the URL check and before the call is awaited.
        ProgressHelper.setProgressHandler(handler)

        // 拦截无效url
        if (!RegexUtils.isURL(url)) {
            progressDialog.dismiss()
            return
        }

        // 启动协程
        scope.launch(CoroutineExceptionHandler { _, e -> e.printStackTrace(); progressDialog.dismiss() }) {
            val body = withContext(Dispatchers.IO) {
                call.await()
            }
            try {
                // 下载文件
                val apkFile = File(CacheManager.downloadPath, "示例货运.apk")
                if (apkFile.exists()) apkFile.delete()
                FileUtils.createOrExistsDir(apkFile.parent)

                val ins = body.byteStream()
                val fos = FileOutputStream(apkFile)
                val bis = BufferedInputStream(ins)
                val b = ByteArray(1024)
                var len = 0
                // Copies in 1024-byte chunks, flushing after each write, until read returns -1.
                while (bis.read(b).also { len = it } != -1) {
                    fos.write(b, 0, len)
                    fos.flush()
                }
                fos.close()
                bis.close()
                ins.close()
                // This path leaves closing the dialog to onProgress when done is reported.
                AppUtils.installApp(apkFile)
                ActivityUtils.finishActivity(activity)
            } catch (e: Exception) {
                e.printStackTrace()
                progressDialog.dismiss()
                toast("安装失败")
            }
        }
    }
}
