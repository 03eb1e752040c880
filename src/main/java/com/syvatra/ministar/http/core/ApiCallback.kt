/*
 * Callback pair that receives either the decoded result or a classified ResponseException.
 */
package com.syvatra.ministar.http.core

interface ApiCallback<in T> {
    fun onSuccess(response: T)

    fun onError(e: ApiException.ResponseException)
}
