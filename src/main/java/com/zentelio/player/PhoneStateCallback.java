/*
 * Callback that receives an int mobile state result.
 */
package com.zentelio.player;

public interface  PhoneStateCallback {
	//获取网络状态的回调函数
	void onGetMobileInfoResult(final int state);
}
