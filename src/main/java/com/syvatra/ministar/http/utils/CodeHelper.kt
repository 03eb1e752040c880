/*
 * Turns numeric server error codes into message text read from string resources. transCodeMsg
 * picks a resource for each code, and toMsg builds the final string. The code is appended in
 * parentheses only when an arm passes it in.
 */
package com.syvatra.ministar.http.utils

import com.evlatro.common.util.ResourceHelper
import com.syvatra.ministar.R

object CodeHelper {

    const val CODE_1053 = 1053
    const val CODE_141 = 141
    const val CODE_15 = 15

    /**
     *  将错误码转换为提示文案
     *  @param code Int
     *  @return String
     */
    fun transCodeMsg(code: Int): String {
        // Several codes share one resource. For example, 1055 reuses code_4136 and 1054 reuses
        // code_4139. Only some arms pass the code: 4136 yields "<text>(4136)" while 4137 yields
        // the text alone. Any code not listed falls to the http_error text with the code appended.
        return when (code) {
            1049 -> toMsg(R.string.code_1049)
            1050 -> toMsg(R.string.code_1050)
            1012, 1013, 1017, 1018, 4090 -> toMsg(R.string.code_no_register, code)
            28000, 7002, 7011, 7012, 7023 -> toMsg(R.string.code_account_password_error)

            28001 -> toMsg(R.string.code_28001)
            12000, 12003 -> toMsg(R.string.code_sms_expire, code)
            7013, 1034, 1035, 1041 -> toMsg(R.string.code_token_expire)
            1033 -> toMsg(R.string.code_1033, code)
            1055 -> toMsg(R.string.code_4136, code)
            4136 -> toMsg(R.string.code_4136, code)
            4137 -> toMsg(R.string.code_4137)
            4138 -> toMsg(R.string.code_4138)
            4139 -> toMsg(R.string.code_4139)
            1054 -> toMsg(R.string.code_4139)

            4104 -> toMsg(R.string.code_4104)
            4105 -> toMsg(R.string.code_4105, code)
            4048 -> toMsg(R.string.code_4048)
            4056 -> toMsg(R.string.code_4056)
            1022 -> toMsg(R.string.code_1022)
            4017 -> toMsg(R.string.code_4017, code)
            1036, 1037, 1038 -> toMsg(R.string.code_no_register, code)
            4179 -> toMsg(R.string.code_4179, code)
            4116 -> toMsg(R.string.code_4116)
            1042 -> toMsg(R.string.code_1042)
            1045 -> toMsg(R.string.code_1045)
            1040 -> toMsg(R.string.code_1040)
            1039 -> toMsg(R.string.code_1039)
            1032 -> toMsg(R.string.code_1032)
            4075 -> toMsg(R.string.code_4075)

            else -> toMsg(R.string.http_error, code)
        }
    }

    /**
     * When code is non-null, the return inside let leaves the function early with "text(code)".
     * Otherwise it falls through to the bare resource text.
     */
    private fun toMsg(msgID: Int, code: Int? = null): String {
        code?.let {
            return "${ResourceHelper.getString(msgID)}($it)"
        }
        return "${ResourceHelper.getString(msgID)}"
    }


}
