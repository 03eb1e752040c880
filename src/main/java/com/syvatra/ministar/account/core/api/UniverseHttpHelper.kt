/*
 * Turns Retrofit replies wrapped in UniverseBaseResponse into either a success value or an
 * ApiException.ResponseException. launch drives a Deferred call on the main thread and reports
 * through an ApiCallback. await runs a suspend call and folds any failure into an exception
 * response instead of throwing. Both route their errors through ApiException.handleException.
 */
package com.syvatra.ministar.account.core.api

import com.syvatra.ministar.account.bean.UniverseBaseResponse
import com.syvatra.ministar.http.core.ApiCallback
import com.syvatra.ministar.http.core.ApiException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

object UniverseHttpHelper {
    const val TAG = "UniverseHttpHelper"

    fun <T> launch(
        deffer: Deferred<UniverseBaseResponse<T>>,
        callback: ApiCallback<T>,
        lifecycleScope: CoroutineScope? = null
    ) {
        // Without a lifecycle scope the work runs in GlobalScope, so it is not cancelled when the
        // calling screen goes away.
        val coroutineScope = lifecycleScope ?: GlobalScope
        coroutineScope.launch(Dispatchers.Main) {
            try {
                val miniSupuAccountBaseResponse = deffer.await()
                // A reply that is not ok, or is ok but has null data, becomes a ServerException
                // carrying the server code and message. The catch below then converts it like any
                // other error.
                if (!miniSupuAccountBaseResponse.isOk||miniSupuAccountBaseResponse.data == null) {
                    val serverException = ApiException.ServerException()
                    serverException.code = miniSupuAccountBaseResponse.code
                    serverException.message = miniSupuAccountBaseResponse.msg
                    throw serverException
                } else {
                    callback.onSuccess(miniSupuAccountBaseResponse.data)
                }
            } catch (e: Throwable) {
                // On cancellation this rethrows instead of calling onError, so a cancelled scope
                // gets no callback. An exception thrown by onSuccess is also caught here and
                // reported through onError.
                ensureActive()
                val responseException = ApiException.handleException(e)
                callback.onError(responseException)
            }
        }
    }

    suspend fun <T> await(serviceApi: suspend () -> UniverseBaseResponse<T>): UniverseBaseResponse<T> {
        val response: UniverseBaseResponse<T>
        try {
            response = serviceApi()
        } catch (e: Throwable) {
            // Cancellation propagates as cancellation rather than becoming an error response.
            coroutineContext.ensureActive()
            return UniverseBaseResponse.createExceptionResponse(ApiException.handleException(e))
        }
        try {
            // Unlike launch, an ok reply whose data field is null is returned as is.
            if (!response.isOk) {
                val serverException = ApiException.ServerException()
                serverException.code = response.code
                serverException.message = response.msg
                throw serverException
            } else {
                return response
            }
        } catch (e: Throwable) {
            return UniverseBaseResponse.createExceptionResponse(ApiException.handleException(e))
        }
    }
}
