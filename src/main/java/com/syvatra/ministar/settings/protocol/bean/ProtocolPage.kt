package com.syvatra.ministar.settings.protocol.bean

import com.evlatro.common.util.ResourceHelper
import com.syvatra.ministar.R

enum class ProtocolPage(val value:String, val url:String) {
    UserAgreement(ResourceHelper.getString(R.string.user_agreement),"https://www.studio.example/party/20240424172812.htm"),
    PrivacyPolicy(ResourceHelper.getString(R.string.privacy_policy_title),"https://www.studio.example/party/20240424172812.htm");
}
