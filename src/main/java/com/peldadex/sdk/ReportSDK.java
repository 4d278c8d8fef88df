/*
 * Acts as a singleton front for event reporting that fans each call out to every reporter plugin
 * stored in reporterPlugins, keyed by channel id. init must run first. It sets isInited, always
 * registers OneReporter under key 0, and, when the config type is not the default, posts app and
 * device details to a channel-config endpoint. When the reply arrives, a TT or GDT reporter is
 * added under the returned channel id. Event methods return early with an error log while isInited
 * is false. The lifecycle methods (onPause, onResume, onDestory) skip that check and simply loop
 * over whatever plugins exist.
 */
package com.peldadex.sdk;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.bean.MonitorBean;
import com.peldadex.sdk.distributor.report.ReporterUtils;
import com.peldadex.sdk.impl.BaseReporter;
import com.peldadex.sdk.impl.GDTReporter;
import com.peldadex.sdk.impl.OneReporter;
import com.peldadex.sdk.impl.TTReporter;
import com.peldadex.sdk.manager.IdentifierManager;
import com.peldadex.sdk.net.HttpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSDK {
	/**
	 * On success platformId is the adChannelId from the server and initSession is its session
	 * string. On any failure it is 0 with null strings. It is invoked only when the ad channel
	 * request is made.
	 */
	public interface OnReportInitCallback {
		void onReportConfigsInited(int platformId, String initSession, String initMsg);
	}

	private static final String Tag = "ReportSDK";

	/**
	 * Created lazily by getInstance; the field is public, so other code can also read or replace
	 * it.
	 */
	public static ReportSDK mInstance = null;
	// 当前app application对象
	public Application mApplication;
	// 当前sdk初始化包含的参数
	public ReportConfigs mConfigs;
	// sdk 是否初始化成功
	public boolean isInited = false;
	// 初始化成功后，各个上报插件都保存在这里。key为上报通道id,value为对应的上报插件
	public Map<Integer, BaseReporter> reporterPlugins = new HashMap<Integer, BaseReporter>();
	// (静态通道id,静态的上报模块标识)
	// 广点通:112
	// 头条:4
	// TT:4
	public static final int Report_anaylse_ot = 0;
	/**
	 * Both constants are compared with adChannelId from the server reply and are also used as keys
	 * in reporterPlugins.
	 */
	public static final int Report_ads_gdt = 112;
	public static final int Report_ads_tt = 4;
	/**
	 * Merged into every Map-based custom event, where its entries win over the caller's on equal
	 * keys.
	 */
	public Map<String, Object> extraParams;

	/**
	 * Checking and creating inside the class lock means two threads calling this at once get the
	 * same instance.
	 */
	public static ReportSDK getInstance() {
		synchronized (ReportSDK.class) {
			if (mInstance == null) {
				mInstance = new ReportSDK();
			}
		}
		return mInstance;
	}

	/**
	 * extraParams starts empty so Map-based custom events can merge it before setExtraParams is
	 * ever called.
	 */
	public ReportSDK() {
		mConfigs = null;
		extraParams = new HashMap<String, Object>();
	}

	private void init(Application context, ReportConfigs configs) {
		init(context, configs, null);
	}

	public Application getApplication() {
		return mApplication;
	}

	public ReportConfigs getConfigs() {
		return mConfigs;
	}

	/**
	 * Returns the live map, so entries added through it affect all later Map-based custom events.
	 */
	public Map<String, Object> getExtraParams() {
		return extraParams;
	}

	public Map<Integer, BaseReporter> getReporterPlugins() {
		return reporterPlugins;
	}

	public boolean isInited() {
		return isInited;
	}

	/**
	 * The JSON object is passed to each plugin unchanged; extraParams is only logged here, not
	 * merged.
	 */
	public void onCustomEvent(String eventName, JSONObject obj) {
		if (!isInited) {
			Log.e(Tag, "please call ReportSDK.init() first");
			return;
		}
		Log.e(Tag, "ReportSDK extraParams-->" + extraParams.toString());
		Iterator<Entry<Integer, BaseReporter>> iter = reporterPlugins.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, BaseReporter> entry = iter.next();
			entry.getValue().reportCustom(eventName, obj);
		}
	}

	public void onCustomEvent(String eventName, Map<String, Object> params) {
		if (!isInited) {
			Log.e(Tag, "please call ReportSDK.init() first");
			return;
		}
		Log.e(Tag, "ReportSDK extraParams-->" + extraParams.toString());
		// params is copied first and extraParams second, so for a key in both, e.g. "level" = 3
		// from the caller and "level" = 5 in extraParams, plugins receive 5. A null params throws
		// NullPointerException at putAll.
		Map<String, Object> paramsNew = new HashMap<String, Object>();
		paramsNew.putAll(params);
		paramsNew.putAll(extraParams);
		Iterator<Entry<Integer, BaseReporter>> iter = reporterPlugins.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, BaseReporter> entry = iter.next();
			entry.getValue().reportCustom(eventName, paramsNew);
		}
	}

	/**
	 * Has no isInited guard; before init the map is empty, so nothing is called.
	 */
	public void onDestory() {
		Log.d(Tag, "ReportSDK call onDestory");
		Iterator<Entry<Integer, BaseReporter>> iter = reporterPlugins.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, BaseReporter> entry = iter.next();
			entry.getValue().onDestory();
		}
	}

	public void onLoginEvent(String accountId, boolean isSuccess, Map<String, Object> params) {
		if (!isInited) {
			Log.e(Tag, "please call ReportSDK.init() first");
			return;
		}
		Iterator<Entry<Integer, BaseReporter>> iter = reporterPlugins.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, BaseReporter> entry = iter.next();
			entry.getValue().reportLogin(accountId, isSuccess, params);
		}
	}

	public void onPause() {
		Log.d(Tag, "ReportSDK call onPause");
		Iterator<Entry<Integer, BaseReporter>> iter = reporterPlugins.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, BaseReporter> entry = iter.next();
			entry.getValue().onPause();
		}
	}

	/**
	 * All arguments are forwarded as-is to each plugin; price is an int and is not converted here.
	 */
	public void onPurchaseEvent(String orderId, String productId, String productName, int productCount,
								String currency, String transactionId, int price, String paymentType,
								boolean isSuccess, Map<String, Object> params) {
		if (!isInited) {
			Log.e(Tag, "please call ReportSDK.init() first");
			return;
		}
		Iterator<Entry<Integer, BaseReporter>> iter = reporterPlugins.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, BaseReporter> entry = iter.next();
			entry.getValue().reportPurchase(orderId, productId, productName, productCount, currency,
					transactionId, price, paymentType, isSuccess, params);
		}
	}

	public void onQuitEvent() {
		if (!isInited) {
			Log.e(Tag, "please call ReportSDK.init() first");
			return;
		}
		Iterator<Entry<Integer, BaseReporter>> iter = reporterPlugins.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, BaseReporter> entry = iter.next();
			entry.getValue().reportQuit();
		}
	}

	public void onRegisterEvent(String accountId, boolean isSuccess, Map<String, Object> params) {
		if (!isInited) {
			Log.e(Tag, "please call ReportSDK.init() first");
			return;
		}
		Iterator<Entry<Integer, BaseReporter>> iter = reporterPlugins.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, BaseReporter> entry = iter.next();
			entry.getValue().reportRegister(accountId, isSuccess, params);
		}
	}

	public void onResume() {
		Log.d(Tag, "ReportSDK call onResume");
		Iterator<Entry<Integer, BaseReporter>> iter = reporterPlugins.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, BaseReporter> entry = iter.next();
			entry.getValue().onResume();
		}
	}

	/**
	 * Goes only to plugins that are OneReporter instances, so the TT and GDT reporters never see
	 * monitor events. A null bean throws NullPointerException when logged.
	 */
	public void reportMonitorEvent(MonitorBean bean) {
		if (!isInited) {
			Log.e(Tag, "please call ReportSDK.init() first");
			return;
		}
		Log.d(Tag, "ReportSDK reportMonitorEvent -->" + bean.toString());
		Iterator<Entry<Integer, BaseReporter>> iter = reporterPlugins.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, BaseReporter> entry = iter.next();
			if (entry.getValue() instanceof OneReporter) {
				((OneReporter) entry.getValue()).trackServiceQualityEvent(bean);
			}
		}
	}

	/**
	 * Replaces the map reference rather than copying entries. Passing null makes the next
	 * Map-based onCustomEvent throw NullPointerException when it logs extraParams.
	 */
	public void setExtraParams(Map<String, Object> extraParams) {
		this.extraParams = extraParams;
	}

	/**
	 * 初始化上报。非默认模式时，从服务器拉取广告渠道配置并初始化对应的上报插件。
	 */
	public void init(final Application application, ReportConfigs configs,
					 final OnReportInitCallback initCallback) {
		// 参数为空时初始化失败
		if (application == null || configs == null) {
			// isInited is cleared before the throw, so a bad call leaves event methods refusing to
			// run even after an earlier successful init.
			isInited = false;
			throw new IllegalArgumentException("初始化参数错误,请检查后重试!!!");
		}
		Log.d(Tag, "ReportConfigs -->appId =" + configs.getAppId() + ",type =" + configs.getType());
		// The flag is set before the server request, so events reach OneReporter at once. An ad
		// reporter only starts receiving events after the reply has added it to the map.
		isInited = true;
		mConfigs = configs;
		mApplication = application;
		Analytics.init(application);
		//使用one数据平台作为分析统计
		OneReporter.getInstance().init(application ,configs.getReportAppId() ,configs.getReportAppKey() ,"default");
		// OneReporter always occupies key 0. Calling init again re-inits it and overwrites the
		// same entry.
		reporterPlugins.put(Report_anaylse_ot,OneReporter.getInstance());
		// In default mode nothing below runs and initCallback is never invoked.
		if(ReportConfigs.ReportType.Report_analyse_default != configs.getType()){
			//使用服务器下发的广告渠道作为上报
			String osVersion = ReporterUtils.acquireOSVersion();
			String device = ReporterUtils.acquireDeviceName();
			// toLowerCase uses the device's default locale.
			String manufacturer = Build.MANUFACTURER.toLowerCase();
			String wifiName = ReporterUtils.getSSID(mApplication);
			String androidId = ReporterUtils.acquireAndroidID(mApplication);
			String mac = ReporterUtils.acquireMacAddress(mApplication);
			String did = ReporterUtils.acquireDeviceId(mApplication);
			String sydid = ReporterUtils.acquireUniqueID(mApplication);
			String oaid = IdentifierManager.getAAID(mApplication);
			JSONObject data = new JSONObject();
			try {
				data.put("appID", configs.getAppId());
				// Numeric channel ids are sent as strings, e.g. channelId 181000 becomes "181000".
				data.put("channelID", String.valueOf(configs.getChannelId()));
				data.put("subChannelID", String.valueOf(configs.getSubChannelId()));
				data.put("channelConfigDescId", configs.getChannelDesc());
				data.put("sdkVersionCode", "1");
				data.put("extension", "");
				data.put("deviceType", "android");
				data.put("osVersion", osVersion);
				data.put("device", device);
				data.put("manufacturer", manufacturer);
				data.put("wifiName", wifiName);
				data.put("androidId", androidId);
				data.put("mac", mac);
				data.put("sydid", sydid);
				data.put("oaid", oaid);
				data.put("did", did);

			} catch (JSONException e) {
				// The request below is still sent, carrying whatever keys were put before the
				// exception.
				e.printStackTrace();
				Log.e("PeldaDexSDK", "PointProxy setup default configs for exception-->" + e.toString());
			}
			Log.e(Tag, "start post Enc");
			// The endpoint comes from PeldaDexSDK's string setting "REPORT_CONFIGS_URL", with the
			// literal passed as the fallback value.
			HttpUtils.postEnc(PeldaDexSDK.getInstance().getString("REPORT_CONFIGS_URL", "https://sdk.report.example/u8server/sdk/open_v2"), data,
					new HttpUtils.OnRequestCallback() {

						@Override
						public void onRequestFailed(int statusCode, String error) {
							Log.e(Tag, "configsPath post failed -->" + error);
							// A failed request leaves only OneReporter registered and type
							// unchanged.
							if (initCallback != null) {
								initCallback.onReportConfigsInited(0, null, null);
							}
						}

						@Override
						public void onRequestSuccess(int statusCode, JSONObject response,
													 String message) {
							Log.e(Tag, "configsPath post success -->" + response.toString());
							try {
								// getString and getInt throw JSONException for a missing key,
								// which sends control to the catch below.
								String initSession = response.getString("initSession");
								String thirdId = response.getString("adAppID");
								String thirdKey = response.getString("adAppKey");
								int adChannelId = response.getInt("adChannelId");
								// An adChannelId matching neither constant adds no plugin. Control
								// still falls through, so type is switched and the callback
								// receives that id with the session.
								switch (adChannelId) {
									case Report_ads_tt:
										TTReporter.getInstance().init(application, thirdId, thirdKey, null);
										reporterPlugins.put(adChannelId, TTReporter.getInstance());
										break;
									case Report_ads_gdt:
										GDTReporter.getInstance().init(application, thirdId, thirdKey, null);
										reporterPlugins.put(adChannelId, GDTReporter.getInstance());
										break;
								}
								// Goes through the singleton rather than this instance's field to
								// update the shared configs.
								ReportSDK.getInstance().getConfigs().setType(ReportConfigs.ReportType.Report_advertise_event);
								if (initCallback != null) {
									initCallback.onReportConfigsInited(adChannelId, initSession, "");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A reply that lacks a key or has a wrong type is a failure too.
								if (initCallback != null) {
									initCallback.onReportConfigsInited(0, null, null);
								}
							}

						}
					});
		}
	}
}
