/*
 * Runs ApiService calls so that every failure ends as an ApiException, either handed to a callback
 * or packed into a response. launch, launchT and launchRet await a Deferred on the Main
 * dispatcher, then call onSuccess with the unwrapped data or onError. A non-ok envelope becomes a
 * ServerException that is thrown into the same catch, so network, parse and server failures all
 * pass through ApiException.handleException. await does the same for a suspend call but returns a
 * response instead of using a callback.
 */
package com.syvatra.ministar.http

import com.evlatro.common.util.ResourceHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.http.bean.BaseResponse
import com.syvatra.ministar.http.bean.RetResponse
import com.syvatra.ministar.http.core.ApiCallback
import com.syvatra.ministar.http.core.ApiClient
import com.syvatra.ministar.http.core.ApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

object HttpHelper {
    const val TAG = "HttpHelper"
    /**
     * Re-evaluated on every access and backed by the shared ApiClient service; the JvmName keeps
     * its getter from clashing on the JVM with the getService() function below.
     */
    @get:JvmName("serviceValue") val service get() = getService()


    fun getService(): ApiService {
        return ApiClient.getInstance().getService()
    }

    /**
     * Unlike the shared service, each call builds one with its own timeout, retry count and pool
     * setting, defaulting to no retries and no connection pool.
     */
    fun getService(timeout: Long, retryCount: Int = 0, enableConnectionPool: Boolean = false): ApiService {
        /**
         * 创建一个新的ApiService实例
         * @return 新创建的ApiService
         */
        return ApiClient.getInstance().createService(timeout,retryCount,enableConnectionPool)

    }

    /**
     * With no scope the coroutine runs in GlobalScope and outlives any screen; both callbacks
     * always run on the Main dispatcher.
     */
    fun <T> launch(deffer: Deferred<BaseResponse<T>>, callback: ApiCallback<T>, lifecycleScope: CoroutineScope? = null) {
        (lifecycleScope ?: GlobalScope).launch(Dispatchers.Main) {
            try {
                val response = deffer.await()
                // An ok envelope whose data is null is still reported as an error, with the
                // server's code and tipMessage.
                if (response.isOk && response.data != null) {
                    callback.onSuccess(response.data!!)
                } else {
                    val exception = ApiException.ServerException()
                    exception.code = response.code
                    exception.message = response.tipMessage
                    throw exception
                }
            } catch (e: Throwable) {
                // If the launching scope was cancelled this rethrows the cancellation, so neither
                // callback runs; a cancelled deffer in a still-active scope reaches onError
                // instead.
                ensureActive()
                val exception = ApiException.handleException(e)
                callback.onError(exception)
            }
        }
    }

    /**
     * 带try-catch 处理，异常时返回异常响应
     */
    suspend fun <T> await(serviceApi:suspend ()->BaseResponse<T>):BaseResponse<T>{
        try{
            val response = serviceApi()
            // Unlike launch, an ok response is returned even when its data is null.
            if (response.isOk) {
                return response
            } else {
                val exception = ApiException.ServerException()
                exception.code = response.code
                exception.message = response.tipMessage
                throw exception
            }
        } catch (e: Throwable) {
            // With no CoroutineScope receiver here, the cancellation check goes through the
            // caller's coroutineContext.
            coroutineContext.ensureActive()
            val exception = ApiException.handleException(e)
            // Never throws for request or server failures: they come back as a response built from
            // the exception, so callers check isOk. A cancelled caller just stops.
            return BaseResponse.createExceptionResponse(exception)
        }
    }


    fun <T> launchT(deffer: Deferred<T?>, callback: ApiCallback<T>, lifecycleScope: CoroutineScope? = null) {
        (lifecycleScope ?: GlobalScope).launch(Dispatchers.Main) {
            try {
                val response = deffer.await()
                // A null body becomes a ServerException with code -1 and the parse-error string,
                // so onError always gets a message.
                if (response == null) {
                    val exception = ApiException.ServerException()
                    exception.code = -1
                    exception.message = ResourceHelper.getString(R.string.http_parse_error)
                    throw exception
                } else {
                    callback.onSuccess(response)
                }
            } catch (e: Throwable) {
                ensureActive()
                val exception = ApiException.handleException(e)
                callback.onError(exception)
            }
        }
    }

    fun <T> launchRet(deffer: Deferred<RetResponse<T>>, callback: ApiCallback<T>, lifecycleScope: CoroutineScope? = null) {
        (lifecycleScope ?: GlobalScope).launch(Dispatchers.Main) {
            try {
                val response = deffer.await()
                if (response.isOk && response.data != null) {
                    callback.onSuccess(response.data!!)
                } else {
                    val exception = ApiException.ServerException()
                    // RetResponse carries its status in ret and msg rather than code and
                    // tipMessage, so these feed the exception.
                    exception.code = response.ret
                    exception.message = response.msg
                    throw exception
                }
            } catch (e: Throwable) {
                ensureActive()
                val exception = ApiException.handleException(e)
                callback.onError(exception)
            }
        }
    }
}
