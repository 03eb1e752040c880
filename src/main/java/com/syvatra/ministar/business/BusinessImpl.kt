/*
 * Host hooks that BusinessManager calls; only pay-success reporting must be implemented.
 */
package com.syvatra.ministar.business

import com.syvatra.ministar.business.bean.PayReportBean
import com.syvatra.ministar.business.bean.ResultBean
import com.syvatra.ministar.business.log.ILogImpl

interface BusinessImpl {
    suspend fun onPaySuccess(payResultBean: PayReportBean): ResultBean<Int>


    /**
     * A null result makes BusinessManager.init skip ILog.init.
     */
    fun newLogImp(): ILogImpl? {
        return null
    }

    fun onAdResult(result: Int) {

    }
}
