/*
 * Builds login requests without sending them. Each mark method puts its arguments into a new Gson
 * JsonObject under fixed keys and pairs it with one UniverseLoginType in a
 * UniverseLoginDispatcher. Nothing happens until the caller calls login on that dispatcher.
 */
package com.syvatra.ministar.account.core.builder

import com.google.gson.JsonObject
import com.syvatra.ministar.account.core.type.UniverseLoginType

/**
 * Holds no state, so one instance can build any number of requests, and no two requests share a
 * JsonObject.
 */
class UniverseLoginBuilder {
    //用户名登录
    fun markUserName(userName: String, password: String): UniverseLoginDispatcher {
        val data = JsonObject().apply {
            // Key names are fixed strings and every password route uses "passwd". Renaming a key
            // changes the JSON handed to UniverseApiFactory for that route.
            addProperty("uname", userName)
            addProperty("passwd", password)
        }
        return UniverseLoginDispatcher(UniverseLoginType.USER_NAME_AND_PSW, data)
    }

    //Uin登录
    fun markUin(uin: String, password: String): UniverseLoginDispatcher {
        val data = JsonObject().apply {
            // Here the account is named by "uin" rather than "uname". Both carry the password
            // under the same key.
            addProperty("uin", uin)
            addProperty("passwd", password)
        }
        return UniverseLoginDispatcher(UniverseLoginType.UIN_AND_PSW, data)
    }

    //邮箱登录
    fun markEmail(email: String, password: String): UniverseLoginDispatcher {
        val data = JsonObject().apply {
            addProperty("email", email)
            addProperty("passwd", password)
        }
        return UniverseLoginDispatcher(UniverseLoginType.EMAIL, data)
    }

    //验证问题登录
    fun markQuestion(uin: String, key: String, value: String): UniverseLoginDispatcher {
        val data = JsonObject().apply {
            // This route sends no passwd field, only the uin plus the key and value strings
            // exactly as given.
            addProperty("uin", uin)
            addProperty("key", key)
            addProperty("value", value)
        }
        return UniverseLoginDispatcher(UniverseLoginType.QUESTION, data)
    }

    //Facebook
    fun markFacebook(thirdId: String, userId: String, nickname: String, token: String): UniverseLoginDispatcher {
        val data = JsonObject().apply {
            // Facebook login needs four fields and Google needs two, and neither carries a
            // password.
            addProperty("third_id", thirdId)
            addProperty("user_id", userId)
            addProperty("nickname", nickname)
            addProperty("token", token)
        }
        return UniverseLoginDispatcher(UniverseLoginType.FACEBOOK, data)
    }

    //Google
    fun markGoogle(idToken: String, clientId: String): UniverseLoginDispatcher {
        val data = JsonObject().apply {
            addProperty("id_token", idToken)
            addProperty("client_id", clientId)
        }
        return UniverseLoginDispatcher(UniverseLoginType.GOOGLE, data)
    }

    //手机号登录
    fun markPhone(areaCode: String, phone: String, passwd: String): UniverseLoginDispatcher {
        val data = JsonObject().apply {
            // Area code and number stay separate fields. For example, "44" and "7700900000" give
            // {"area_code":"44","phone":"7700900000","passwd":...}.
            addProperty("area_code", areaCode)
            addProperty("phone", phone)
            addProperty("passwd", passwd)
        }
        return UniverseLoginDispatcher(UniverseLoginType.PHONE, data)
    }

    //静默登陆
    fun markQuick(miniAuth: String): UniverseLoginDispatcher {
        val data = JsonObject().apply {
            // The only field in this request is mini_auth, with no user identifier.
            addProperty("mini_auth", miniAuth)
        }
        return UniverseLoginDispatcher(UniverseLoginType.QUICK, data)
    }
}
