/*
 * Sets up the app process: onCreate stores itself as the shared instance, switches logging by
 * build type, starts the BLE manager, points the cache at the app files folder, installs the crash
 * handler, then configures Umeng analytics. The static reportError methods and onClickEvent pass
 * events and errors to MobclickAgent, using the stored instance as the context.
 */
package com.dorvevo.music;

import android.content.res.Configuration;

import com.dorvevo.infrastructure.commom.cache.CacheManager;
import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.base.BaseApplication;
import com.dorvevo.magicstrip.BuildConfig;
import com.dorvevo.music.crash.AppCrashHandler;
import com.dorvevo.music.fastble.BleManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MagicStrip extends BaseApplication {
	private static final String TAG = MagicStrip.class.getSimpleName();

	/**
	 * volatile so the double-checked lock in getInstance sees a fully published reference across
	 * threads.
	 */
	private static volatile MagicStrip mInstance = null;

	public MagicStrip() {
		super();
	}

	public static MagicStrip getInstance() {
		if (mInstance == null) {
			synchronized (MagicStrip.class) {
				if (mInstance == null) {
					mInstance = new MagicStrip();
				}
			}
		}
		return mInstance;
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Configuration config = getResources().getConfiguration();
		// Re-applies the resources' current configuration together with the display metrics once
		// the base class has handled the change.
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}


	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that later steps of onCreate, and the static reportError methods, get
		// this running application from getInstance.
		mInstance = this;
		//设置日志开关
		CLog.setIsDebug(BuildConfig.DEBUG);
		BleManager.getInstance().init(this);
		CacheManager.setSysCachePath(getFilesDir().getPath());
		AppCrashHandler.getInstance(getApplicationContext());
		initUmeng();
	}

	private void initUmeng() {
		UMConfigure.setLogEnabled(BuildConfig.DEBUG);
		UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);

		// Umeng also records uncaught exceptions, while automatic per-activity duration tracking
		// is turned off.
		MobclickAgent.setCatchUncaughtExceptions(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.onEvent(this, "初始化友盟统计");
	}

	public void onClickEvent(String resId){
		MobclickAgent.onEvent(this, resId);
	}


	public static void reportError(Throwable e) {
		MobclickAgent.reportError(MagicStrip.getInstance(), e);
	}


	public static void reportError(String message) {
		MobclickAgent.reportError(MagicStrip.getInstance(), message);
	}


}
