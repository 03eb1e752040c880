package org.syvirex.lib.client;

/**
 * 客户端Java层实现定义接口。
 */
public interface ClientMethodImpl {

	/**
	 * 检测权限。
	 *
	 * @param type 权限类型。
	 * @return 是否存在权限,true表示已经赋予了该权限，false则表示该权限未开启。
	 */
	boolean checkHasPermission(int type);

	/**
	 * 开发者认证到迷你宝盒。
	 * @param url 跳转到迷你宝盒认证页面。
	 */
	void developerCertificationToMinibox(String url);

	/**
	 * 获取设备型号。
	 *
	 * @return 型号和是否是刘海屏。
	 */
	String getDeviceModel();

	/**
	 * 获取设备型号。
	 *
	 * @return 型号。
	 */
	String GetDeviceModel2();

	/**
	 * 获取手机信息。
	 *
	 * @return 手机信息。
	 */
	String getMobilePhoneInfo();

	/**
	 * 生成UUID。
	 *
	 * @return UUID。
	 */
	String generateUUID();

	/**
	 * APP是否存在/安装
	 * @param packageName 包名。
	 *
	 * @return 是：存在APP true， 否：不存在APP false。
	 */
	boolean isAppExist(String packageName);

	/**
	 * 获取当前包名。
	 *
	 * @return 包名。
	 */
	String getPackageName();

	/**
	 * 显示图片选择器。
	 *
	 * @param title     标题。
	 * @param max_count 图片数量。
	 * @param edit      是否可编辑。
	 * @param width     宽度。
	 * @param height    高度。
	 * @return 是否成功打开。
	 */
	boolean showImagePicker(String title, int max_count, boolean edit, int width, int height);

	/**
	 * 显示相机扫描。
	 *
	 * @param type 显示类型。
	 * @return 是否成功显示相机扫描。
	 */
	boolean showCameraQRScanner(int type);

	/**
	 * 发送文本信息到收件人手机上。
	 *
	 * @param recipient 收件人。
	 * @param text      文本内容。
	 * @return 是否成功发送。
	 */
	boolean sendTextMessage(String recipient, String text);

	/**
	 * 保存图片到相册中。
	 *
	 * @param img_RST 图片。
	 */
	void scanImage(String img_RST);

	/**
	 * 保存视频。
	 *
	 * @param path 视频。
	 */
	void saveVideoWithPhoto(String path);

	/**
	 * 重启游戏。
	 */
	void gameRestart();

	/**
	 * 判断当前平台是否支持AR相机。
	 *
	 * @return 是否支持AR相机。
	 */
	boolean canShowARCameraBackground();

	/**
	 * 获取剪切板文本内容。
	 */
	void getClipboard();

	/**
	 * 获取剪切板文本内容。
	 *
	 * @return 剪切板文本内容字符串。
	 */
	String onGetClipboard();

	/**
	 * 写debug日志。
	 *
	 * @param tag 标签。
	 * @param log 日志内容。
	 */
	void postLogDebug(String tag, String log);

	/**
	 * 写info日志。
	 *
	 * @param tag 标签。
	 * @param log 日志内容。
	 */
	void postLogInfo(String tag, String log);

	/**
	 * 打开系统设置。
	 */
	void openSystemSetting();

	/**
	 * 请求权限。
	 *
	 * @param type 权限类型。
	 */
	void requestPermission(int type);

	/**
	 * 设置录音权限状态。
	 *
	 * @param state 录音权限状态。
	 */
	void setSoundPermissionState(int state);

	/**
	 * 获取网络信号。
	 *
	 * @return 网络信号。
	 */
	int getNetworkSignal();

	/**
	 * 获取网络状态。
	 *
	 * @return 网络状态。
	 */
	int getNetworkState();

	/**
	 * 获取录音权限状态。
	 *
	 * @return 录音权限状态。
	 */
	int getSoundPermissionState();

	/**
	 * 移除显示启动页面。
	 */
	void removeSplashView();

	/**
	 * 显示Toast。
	 *
	 * @param value toast内容。
	 */
	void showToast(String value);

	/**
	 * 获取域名对应的IP地址。
	 *
	 * @param domain 域名
	 */
	void getIpsJNI(String domain);

	/**
	 * 打开webview浏览器。
	 *
	 * @param url    给定地址。
	 * @param width  webview宽。
	 * @param height webview高。
	 * @param left   webview距离左边。
	 * @param top    webview距离顶部。
	 */
	void windowBrowserOpenWebpage(String url, int width, int height, int left, int top);

	/**
	 * 显示打开WebPage。
	 */
	void windowBrowserShowWebpage();

	/**
	 * 关闭WebPage。
	 */
	void windowBrowserCloseWebpage();

	/**
	 * 游戏退出。
	 */
	void gameExit();

	/**
	 * 设置屏幕亮度。
	 *
	 * @param value 设定值。
	 */
	void setScreenBright(float value);

	/**
	 * 获取游戏ID。
	 *
	 * @return 游戏ID。
	 */
	int getGameApiIdJNI();

	/**
	 * 复制到剪切板。
	 *
	 * @param value 内容。
	 */
	void clickCopy(String value);

	/**
	 * 设置应用授权登录。
	 *
	 * @param value 授权登录内容。
	 */
	void thirdAuthLogin(String value);

	/**
	 * 是否是折叠屏设备。
	 *
	 * @return 是否是折叠屏设备。
	 */
	boolean isCollapsableDevice();

	/**
	 * 震动。
	 *
	 * @param value 震动参数。
	 */
	void vibrate(int value);

	/**
	 * 获取调用堆栈。
	 *
	 * @param value 异常。
	 * @return 调用堆栈数据。
	 */
	String getStackTrace(Throwable value);

	/**
	 * 游戏数据初始化完成。
	 */
	void InitGameDataFinished();

	/**
	 * 生成上传用户信息的数据。
	 *
	 * @param openId   open Id。
	 * @param nickname 游戏昵称。
	 * @param apiId    环境标识。
	 * @return Json返回值。
	 */
	String uploadRegistrationId(String openId, String nickname, String apiId);

	/**
	 * 打开应用的通知设置页面。
	 */
	void openNotificationPermission();

	/**
	 * 检查通知权限是否打开。
	 *
	 * @return 通知权限状态。
	 */
	int checkNotificationPermission();

	/**
	 * 获取App启动的时间戳。
	 *
	 * @return App启动的时间戳。
	 */
	String getAppStartTime();

	/**
	 * 操作音频
	 *
	 * @param type   方法名
	 * @param path   路径
	 * @param params 参数，这里为Json格式
	 * @return json数据
	 */
	String operateSound(String type, String path, String params);

	/**
	 * 提供给lua层调用的视频操作接口
	 *
	 * @param messageType 消息类型
	 * @param function    方法
	 * @param params      参数，这里为Json格式
	 * @return json数据
	 */
	String operateVideo(int messageType, String function, String params);

	/**
	 * 获取字节数组
	 *
	 * @param type     类型
	 * @param filePath 文件路径
	 * @return byte字节数组
	 */
	byte[] getByteArr(int type, String filePath);

	/**
	 * 获取广告标识ID(OAID/AAID)
	 */
	default String GetAndroidAdid(){return "";};
	
	/**
	 * 初始化广告SDK
	 *
	 * @param platformId GameApi id
	 * @return true 表示初始化成功，false表示初始化失败
	 */
	boolean initAdvertisementsSDK(int platformId);

	/**
	 * 获取DToken
	 */
	default String GetDToken() {
		// The default returns an empty string, never null, so callers must treat "" as no token
		// when an implementer does not override this.
		return "";
	};
	/**
	 * 重新打开webview。
	 *
	 * @param url    给定地址。
	 */
	void reopenWebView(String url);

	/**
	 * 获取广告SDK广告数据
	 *
	 * @param a 广告类型
	 * @param b GameApi id
	 * @return SDK广告数据content
	 */
	String getSdkAdInfo(int a, int b);

	/**
	 * The default returns "" for every adType, so an implementer without an override reports no
	 * source for any ad type.
	 */
	default String getAdSource(int adType) {
		return "";
	};

	/**
	 * 加载SdkAD
	 *
	 * @param a 广告id的数值
	 * @param b GameApi id
	 */
	void loadSdkAD(int a, int b);

	/**
	 * Has no default, so every implementer must provide it, with the same int pair shape as
	 * loadSdkAD.
	 */
	void sdkAdShow(int a, int b);

	/**
	 * Has no default; an implementer that has no click handling still needs an empty body.
	 */
	void sdkAdOnClick(int a, int b);

	/**
	 * 请求SdkAD
	 *
	 * @param a         广告id的字符串
	 * @param b         GameApi id
	 * @param c         附加参数
	 * @param d         附加参数
	 * @return 请求结果
	 */
	int  reqSdkAD(String a, int b, int c, int d);
	/**
	 * Has no default, unlike most ad queries here, so every implementer must provide it.
	 */
	void removeNativeAd(int adType, int ad);
	/**
	 * 播放广告成功的回调
	 *
	 * @param a         广告id的数值
	 */
	void playAdSuccessCallback(int a);

	/**
	 * 广告加载状态
	 *
	 * @param a         广告id的数值
	 * @param b         GameApi id
	 */
	boolean adLoadStatus(int a, int b);

	/**
	 * 空闲时间回调
	 */
	void OnFreeTimeCallback();

	/**
	 * All six values arrive as plain ints, including isReqSuc, so any flag among them is passed as
	 * a number, not a boolean.
	 */
	void showNativeAd(int adSourceType, int adDisplayType, int adType, int isReqSuc, int columns, int placementNum);

	/**
	 * 获取ABTest结果
	 */
	default boolean getABTestResult() {return false;};

	/**
	 * 设置Crash上传用户身份标识
	 * @param uid 用户身份标识
	 */
	void setCrashReportUserId(String uid);

	/**
	 * 获取Ab测试数据
	 * @return ABData JSON字符串
	 */
	String getAllABTestData();

	/**
	 * 支付
	 *
	 * @param orderId id
	 * @param price price
	 * @param offerId offerId
	 * @param coinNum coinNum
	 * @param foreignId foreignId
	 * @param modeName modeName
	 */
	void pay(String orderId, float price, String offerId, int coinNum, int foreignId, String modeName);

	/**
	 * Has no default; together with clearSchemeJson every implementer must provide both.
	 */
	String getSchemeJson();

	void clearSchemeJson(String activeKey);

	/**
	 * 跳转到游戏中心
	 */
	void jumpToGameCenter();

	/**
	 * 检查是否安装游戏中心
	 * @return 是否安装游戏中心
	 */
	boolean checkGameCenterInstalled();

	/**
	 * 获取是否是Google支付
	 * @return 是否是Google支付
	 */
	default boolean isGooglePay(){return false;};

	/**
	 * 获取Google本地化商品的价格信息
	 */
	default String getGoogleGoodsLocalPrice(){return "";};

	/**
	 * 获取Firebase推送Token
	 */
	default String getFirebaseCloudMessageToken() { return ""; };
	/**
	 * 账号绑定。
	 *
	 * @param api GameApi id
	 */
	default void sdkAccountBinding(int api) {}

	/**
	 * 查询Google商品本地化价格
	 * @param goodsID 商品ID
	 */
	default void requestGoogleGoodsLocalPrice(String goodsID) {}

	/**
	 * 补单
	 */
	default void honorCheckPayOrder() {}

	/**
	 * 订单失败通知
	 */
	default void honorNotifyChargeStateToChannel(String params) {}

	/**
	 * 获取是否是国内GooglePlay同款
	 */
	default boolean isGooglePlayIdentical() { return false; };

	/**
	 * 设置游戏环境变量
	 * @param env 环境
	 */
	void setGameEnv(int env);

	/**
	 * This no-argument overload is an empty default and is separate from setGameEnv(int), which
	 * has no default; calling the wrong one silently does nothing.
	 */
	default void setGameEnv() {}

	/**
	 * 设置启动图标名称
	 *
	 * @param iconName 图标名称
	 */
	default void setAppIconWithName(String iconName) {};

	/**
	 * 获取当前启动图标名称
	 */
	default String getCurrentAppIconName(){return "";};

	/**
	 * 显示验证码对话框
	 */
	void luaShowCaptchaDialog();

	/**
	 * 获取开始时间差
	 */
	default int getTimePassedSinceAppInit(){return 0;};

	/**
	 * 是否是AAB包构建
	 */
	default boolean isBuildAab(){ return false;};

	/**
	 * 发送消息到原生层。
	 *
	 * @param strData 消息数据。
	 */
	public void msgToNative(String strData);

	/**
	 * 响应lua层
	 *
	 * @param callbackId 回调id。
	 * @param status    状态。
	 * @param msg  响应给lua。
	 */
	void responseLuaWithCallback(String callbackId, String status,
								 String msg);

	/**
	 * 显示隐私条款更新对话框。
	 */
	void showPrivacyUpdateDialog(String updateContent);

	/**
	 * 获取隐私条款状态。
	 *
	 * @return 是否显示隐私条款
	 */
	boolean getPrivacyAgreementShow();

	/**
	 * 是否使用MVC商店。
	 * @param a 是否使用。
	 */
	void setEnableMVCShop(boolean a);

	/**
	 * 设置数据供性能分析使用
	 * @param dataInfo 数据
	 */
	default void setDatasForCrashReport(String dataInfo) {};

	/**
	 * 写入Firebase Crashlytics日志
	 * @param message 日志内容
	 */
	default void writeFirebaseCrashlyticsLog(String message) {};

	/**
	 * 获取当前华为是否已登录
	 */
	default boolean huaweiGetLoginFlag()
	{
		// The default reports not logged in, so code that reads it without an override always sees
		// false.
		return false;
	}

	/**
	 * SDK登录
	 */
	default void sdkLogin()
	{
	}

	/**
	 * 获取华为明细价格
	 */
	default String huaweiGetProductPrices()
	{
		return "";
	}

	/**
	 * 获取当前运营商和网络类型
	 */
	default String getOperatorAndNetworkType()
	{
		return "";
	}

	/**
	 * 设置手机语言
	 */
	default void setMobileLang(int iLanType, String defaultLanguage)
	{
	}

	/**
	 * 获取手机语言
	 */
	default int getMobileLang()
	{
		// The default setMobileLang discards its values and this returns 0, so a language set is
		// only read back when both methods are overridden.
		return 0;
	}

	/**
	 * 打开Google支付的第三方订单查询
	 */
	default void googleOrderQuery(String querydata, String orderid)
	{
	}

	/**
	 * 打开Google支付的第三方订单消耗
	 */
	default void googleOrderConsume(String orderId)
	{
	}

	/**
	 * 更新客服系统用户客户
	 */
	default void updateCustomerInfo()
	{
	}

	/**
	 * 显示客服会话
	 */
	default void showConversationNative(int a, int b)
	{
	}

	/**
	 * 切换屏幕方向。
	 * @param orientation 屏幕方向。
	 */
	default void switchScreenOrientation(int orientation) {}

	/**
	 * Omlet深度链接
	 */
	default void omletDeepLink(int type, String name)
	{
	}

	/**
	 * 获取联系人数量
	 */
	default int queryContactPersons()
	{
		// The default count is 0, so a loop from 0 to the count never calls the name or phone
		// getters.
		return 0;
	}

	/**
	 * 获取联系人名称
	 */
	default String getContactPersonName(int i)
	{
		// The default returns "" for any index, including one outside the contact count.
		return "";
	}

	/**
	 * 获取联系人号码
	 */
	default String getContactPersonPhone(int i)
	{
		return "";
	}

	/**
	 * 是否点亮华为单机渠道新合规标志
	 */
	default boolean honorChannelAgreementState()
	{
		// The default is false, so the flag stays off unless an implementer overrides it.
		return false;
	}

	/**
	 * Has no default, so every implementer must provide it.
	 */
	boolean createFileInDocuments(String uNameAndKey, byte[] data);

	default String getFlyerUID() {return "";}

	/**
	 * The default discards the event; every value, level and VIP level included, is passed as a
	 * string.
	 */
	default void appsFlyerStatisticsGameEvent(String eventName, String userId, String roleID, String roleName ,String level , String vipLev , String eventValue){}

	default String getConfigCountry() {return "";}
	/**
	 * 获取OneLink
	 */
	default String getOneLink() {return "";}
	/**
	 * 获取广告活动信息
	 */
	default String getAdCampaignInfo() {return "";}
	/**
	 * 判断是否推送进来的
	 */
	default boolean isPushEnter() {return false;}

	/**
	 * 获取服务器时间戳。
	 */
	default int getServiceTime() {return -1;}

	void StartOnlineShare(String account, String title, String desc, String hashtag, String platform);
	/**
	 * The default returns 0.0f, so a caller cannot tell an unknown brightness from the lowest
	 * value.
	 */
	default float getScreenBrightness() { return 0.0f; }

	/**
	 * The default save discards its arguments, so the rate stays 0.0 and the code stays "" unless
	 * all three methods are overridden together.
	 */
	default double vivoGetCurrencyRate() {return 0.0;}
	default String vivoGetCurrencyCode() {return "";}
	default void vivoSaveRegionCurrencyRate(String a, double b) { }

	/**
	 * These four have no default, so every implementer must provide them.
	 */
	void browserShowWebpage(String urlid, int modeid);
	String getDeviceUniqueID();
	void setAccount(int playerID, String reportUserIDStr);

	void OpenWebView(String openWebUrl, int callFun, String callbackStr);

	/**
	 * 反射调用通用接口方法。
	 *
	 * @param methodName 方法名
	 * @param params     参数
	 * @return json结果
	 */
	String callMethod(String methodName, String params);

	/**
	 * ClientMethodSubject gives this an empty body, so subclasses of it get a no-op unless they
	 * override it.
	 */
	void chooseARKeyFrameFile();

	void closeKeyboard();

	/**
	 * The default returns false, so the copy is reported as not done unless overridden.
	 */
	default boolean copyARBlueprintPng() { return false; }

	default String getAppReportSessionId() { return ""; }

	default int getAvailableStorage() { return 0; }

	/**
	 * The int return type caps the value at 2,147,483,647, about 2 GiB, whatever the device holds.
	 */
	default int getAvailableStorageBytes() { return 0; }

	default String getDeviceRegisterInfo() { return ""; }

	default String getDeviceStorageInfo() { return ""; }

	default String getLanguageCode() { return ""; }

	/**
	 * Has no default; ClientMethodSubject answers it from AppPlayNatives.getNotchHeight().
	 */
	int getNotchHeight();

	boolean isShareAppInstalled(String platType);

	void jumpPolicyPage(String type);

	/**
	 * ClientMethodSubject gives this, startToSubscribe and takeARAvatar empty bodies, so its
	 * subclasses do nothing here unless they override them.
	 */
	void startToMusicSubscribe(String productId, int b);

	void startToSubscribe();

	void takeARAvatar(String a, int b, boolean c);

	/**
	 * 第三方账号绑定。
	 *
	 * @param value 绑定内容。
	 */
	void thirdAccountBind(String value);
}
