/*
 * Declares the account HTTP endpoints for Retrofit. Each call passes its full or relative path
 * through @Url, so one interface serves any route under the base URL. POST bodies are HashMaps
 * that Gson serializes to JSON, and every reply is wrapped in UniverseBaseResponse. Methods that
 * return Deferred fit UniverseHttpHelper.launch, while the suspend ones fit
 * UniverseHttpHelper.await.
 */
package com.syvatra.ministar.account.core.api

import com.google.gson.JsonObject
import com.syvatra.ministar.account.bean.RoleConfigBean
import com.syvatra.ministar.account.bean.UniverseBaseResponse
import com.syvatra.ministar.account.bean.UniverseCheckOnlyBean
import com.syvatra.ministar.account.bean.UniverseCodeResponseBean
import com.syvatra.ministar.account.bean.UniverseCodeVerifyBean
import com.syvatra.ministar.account.bean.UniverseLoginResponseBean
import com.syvatra.ministar.account.bean.UserAccountBean

import java.util.HashMap

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface UniverseApiService {
    /**
     * With the coroutine call adapter, the request starts as soon as this method is called;
     * awaiting the Deferred only collects the result.
     */
    @POST
    fun register(
        @Url url: String,
        @Body params: HashMap<String, Any>
    ): Deferred<UniverseBaseResponse<UniverseLoginResponseBean>>

    @POST
    fun sendSmsCode(
        @Url url: String,
        @Body params: HashMap<String, Any>
    ): Deferred<UniverseBaseResponse<UniverseCodeResponseBean>>

    /**
     * Retrofit handles this suspend method itself, so it needs no call adapter and returns the
     * response directly.
     */
    @POST
    suspend fun checkSmsCode(
        @Url url: String,
        @Body params: HashMap<String, Any>
    ): UniverseBaseResponse<UniverseCodeVerifyBean>

    @POST
    fun accountOnlyCheck(
        @Url url: String,
        @Body params: HashMap<String, Any>
    ): Deferred<UniverseBaseResponse<UniverseCheckOnlyBean>>

    /**
     * Generic POST with untyped data, usable for any endpoint whose payload needs no dedicated
     * bean.
     */
    @POST
    fun doPostAsync(
        @Url url: String,
        @Body params: HashMap<String, Any>
    ): Deferred<UniverseBaseResponse<Any>>


    @GET
    suspend fun doGetUrlToJsonObject(
        @Url url: String
    ): UniverseBaseResponse<JsonObject>

    @POST
    fun login(@Url url: String, @Body params: HashMap<String, Any>): Deferred<UniverseBaseResponse<UniverseLoginResponseBean>>

    @GET
    fun requestUserInfo(@Url url: String): Deferred<UniverseBaseResponse<UserAccountBean>>

    /**
     * Returns the raw JsonObject, so the caller must map it into account beans itself.
     */
    @GET
    fun requestOtherUserInfos(@Url url: String): Deferred<UniverseBaseResponse<JsonObject>>

    @POST
    fun fetchRoleConfigBeansAsync(
        @Url url: String,
        @Body params: HashMap<String, Any>
    ): Deferred<UniverseBaseResponse<List<RoleConfigBean>>>

    @POST
    fun bindThirdAccount(@Url url: String, @Body params: HashMap<String, Any>): Deferred<UniverseBaseResponse<Any>>

    @POST
    fun recoverPassword(@Url url: String, @Body params: HashMap<String, Any>): Deferred<UniverseBaseResponse<Any>>

}
