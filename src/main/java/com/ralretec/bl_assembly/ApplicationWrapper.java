/*
 * Forwards the application lifecycle to the channel layer as numbered events: 1 before onCreate, 2
 * at onCreate and 3 at attachBaseContext, where SDK setup comes first.
 */
package com.ralretec.bl_assembly;

import android.app.Application;
import android.content.Context;

import com.ralretec.union.base.channelapi.ChannelInterface;
import com.ralretec.union.base.utils.DebugManager;
import com.ralretec.union.common.common.UnionSDKManager;
import com.ralretec.union.common.common.UnionSdkInfo;
import com.dlhm.union.b_common.utils.LogUtil;

public class ApplicationWrapper {

	private Application mApp;
	public ApplicationWrapper(Application app) {
		this.mApp = app;
	}
	
	public void onCreateBefore() {
		ChannelInterface.onApplicationEvent(1, mApp);
	}
	
	/**
	 * The steps run in this order, so debug checks, SDK setup and loading of the channel
	 * implementations all finish before event 3 is sent.
	 */
	public void attachBaseContext(Context baseContext) {
		LogUtil.d("Application init, attachBaseContext");
		DebugManager.checkDebugMode(baseContext);
		// 初始化SDK管家
		UnionSDKManager.init(mApp);


		// 获取所有sdk 配置信息
		UnionSdkInfo.getInstance().initSdk(mApp);
		// 加载渠道实现类
		ChannelInterface.loadChannelImp();
	    // 通知渠道 attachBaseContext 事件
	    ChannelInterface.onApplicationEvent(3, mApp , baseContext);
	}
	
	public void onCreate() {
		ChannelInterface.onApplicationEvent(2, mApp);
	}
	
}
