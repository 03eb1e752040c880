/*
 * Declares the Retrofit endpoints of the backend, one method per request, with fixed paths under
 * /api/star or a caller-supplied @Url. Suspend methods return the parsed body directly, while
 * methods returning Deferred are meant to be awaited by HttpHelper's launch helpers, which turn
 * each result into a callback. Bodies arrive in a BaseResponse envelope (code, tipMessage), in a
 * RetResponse envelope (ret, msg), or unwrapped as a String, a JsonObject or a bean.
 */
package com.syvatra.ministar.http

import com.google.gson.JsonObject
import com.evlatro.common.bean.BaseBean
import com.syvatra.ministar.account.bean.UserInfoBean
import com.syvatra.ministar.game.bean.GameBean
import com.syvatra.ministar.game.bean.GameDetailBean
import com.syvatra.ministar.http.bean.BaseResponse
import com.syvatra.ministar.http.bean.RetResponse
import com.syvatra.ministar.mine.bean.MineRecentBean
import com.syvatra.ministar.trend.bean.TrendBean
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    @GET
    suspend fun doGetUrlToBaseResponse(@Url url: String): BaseResponse<Any>


    @GET
    suspend fun doGetUrlToRetResponse(@Url url: String): RetResponse<Any>

    @GET
    suspend fun doGetUrlToString(@Url url: String): String

    @GET
    suspend fun doGetUrlToJsonObject(@Url url: String): JsonObject

    /**
     * The bare JsonObject has no envelope, so this fits HttpHelper.launchT, which treats only a
     * null body as a failure.
     */
    @GET
    fun doGetUrlToJsonObjectAsync(@Url url: String): Deferred<JsonObject>

    @POST("/api/star/user/v1/uin")
    suspend fun createAccountUin(): BaseResponse<BaseBean>

    @GET("/api/star/user/v1/userinfo")
    suspend fun getAccountInfo(@Query("uin") uin: String): BaseResponse<UserInfoBean>


    /**
     * 上传图片
     */
    @Multipart
    @POST("/api/star/user/v1/image")
    suspend fun postImageFile(
        @Part
        filePart: MultipartBody.Part
    ): BaseResponse<JsonObject>


    /**
     * 发布动态
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST
    suspend fun publishTrend(@Url url: String,  @Body bean: String): RetResponse<Any>

    /**
     * 动态图片
     */
    @Multipart
    @POST
    suspend fun postTrendPhoto(@Url url: String, @Part filePart: MultipartBody.Part): String

    /**
     * 获取用户动态列表
     */
    @GET
    suspend fun getTrendList(@Url url: String): RetResponse<TrendBean>

    /**
     * 发布帖子
     */
    @POST
    suspend fun publishCommunity(@Url url: String, @Body bean: String): BaseResponse<Any>

    /**
     * 设置/更新 背景图
     */
    @Multipart
    @POST("/api/star/user/v1/cover")
    suspend fun postUserCover(
        @Part
        filePart: MultipartBody.Part
    ): BaseResponse<JsonObject>


    /**
     * Unlike the suspend methods, the Deferred returned here is awaited by HttpHelper.launch,
     * which unwraps the BaseResponse for a callback.
     */
    @GET("/api/star/game/v1/index")
    fun getGameDataAsync(): Deferred<BaseResponse<GameBean>>

    /**
     * Retrofit drops a query parameter whose value is null, so a null wid is left out of the URL
     * rather than sent empty.
     */
    @GET("/api/star/game/v1/more")
    fun getModuleGameDataAsync(@Query("id") id: String, @Query("wid") wid: String?, @Query("lang") lang: String): Deferred<BaseResponse<GameBean>>

    /**
     * GameDetailBean comes back without an envelope, so it goes through HttpHelper.launchT, not
     * launch.
     */
    @GET
    fun getMapDetailDataAsync(@Url url: String): Deferred<GameDetailBean>

    @GET("/api/star/game/v1/recent")
    fun getRecentAsync(@Query("offset") offset: Int): Deferred<BaseResponse<MineRecentBean>>

    /**
     * 注销账号
     */
    @DELETE("/api/star/writeoff")
    fun logoutAccountAsync(): Deferred<BaseResponse<BaseBean>>
}
