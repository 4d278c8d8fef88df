/*
 * Holds the settings a host app passes to ReportSDK.init. Builder takes the required appId and
 * appKey, starts every other field at a default, and chains setters. create() then copies each
 * field into a new ReportConfigs. After that, ReportSDK reads the values through the getters, and
 * it switches type to advertise mode with setType once the ad channel setup succeeds.
 */
package com.peldadex.sdk;

public class ReportConfigs {

	/**
	 * Only the mode chosen here decides whether ReportSDK.init asks the server for an ad channel.
	 * Report_analyse_default skips that request; any other value triggers it.
	 */
	public enum ReportType {
		Report_analyse_default, // 默认行为,如果没有开通广告使用这个模式
		Report_advertise_event
		// 渠道广告,如果开通广告则使用这个模式。
	}

	public static class Builder {
		/**
		 * appId and appKey are set only in the constructor and are not checked for null. appId is
		 * sent to the server as "appID" when advertise mode is requested.
		 */
		public final String appId;
		public final String appKey;
		public String appPriKey;
		public String appPubKey;
		public String appVersion;
		public ReportType type = ReportType.Report_analyse_default;
		public String appUserId = "unknown";
		/**
		 * This default is sent as the string "181000" under "channelID" in the channel request
		 * unless setChannelId replaces it.
		 */
		public int channelId = 181000;
		public int subChannelId = 0;
		/**
		 * Sent as "channelConfigDescId" in the channel request; the default string is used as it
		 * stands.
		 */
		public String channelDesc = "defualt";
		public String subChannelDesc = "0";
		public boolean isLogEnable = true;
		/**
		 * reportAppId and reportAppKey both default to "0" and are handed to OneReporter.init on
		 * every ReportSDK.init, whatever the type.
		 */
		public String reportAppId = "0";
		public String reportAppKey = "0";

		public Builder(String appId, String appKey) {
			this.appId = appId;
			this.appKey = appKey;
		}

		/**
		 * Each call builds a new object from the builder's current values. Changes made to the
		 * builder afterwards are not seen by configs already created.
		 */
		public ReportConfigs create() {
			return new ReportConfigs(this);
		}

		public Builder setAppPriKey(String priKey) {
			this.appPriKey = priKey;
			return this;
		}

		public Builder setAppPubKey(String pubKey) {
			this.appPubKey = pubKey;
			return this;
		}

		public Builder setAppUserId(String userId) {
			this.appUserId = userId;
			return this;
		}

		public Builder setAppVersion(String appVersion) {
			this.appVersion = appVersion;
			return this;
		}

		public Builder setChannelDesc(String channelDesc) {
			this.channelDesc = channelDesc;
			return this;
		}

		public Builder setChannelId(int channelId) {
			this.channelId = channelId;
			return this;
		}

		public Builder setLogEnable(boolean enable) {
			this.isLogEnable = enable;
			return this;
		}

		public Builder setReportAppId(String reportAppId) {
			this.reportAppId = reportAppId;
			return this;
		}

		public Builder setReportAppKey(String reportAppKey) {
			this.reportAppKey = reportAppKey;
			return this;
		}

		public Builder setSubChannelDesc(String subChannelDesc) {
			this.subChannelDesc = subChannelDesc;
			return this;
		}

		public Builder setSubChannelId(int subChannelId) {
			this.subChannelId = subChannelId;
			return this;
		}

		public Builder setType(ReportType type) {
			this.type = type;
			return this;
		}
	}

	public final String appId;
	public final String appKey;
	public String appPriKey;
	public String appPubKey;
	public String appVersion;
	public String appUserId;
	public int channelId;
	public int subChannelId;
	public String channelDesc;
	public String subChannelDesc;
	public ReportType type;
	public boolean isLogEnable;
	public String reportAppId;
	public String reportAppKey;

	/**
	 * Copies the builder field by field, so a null builder throws NullPointerException on the
	 * first read.
	 */
	public ReportConfigs(Builder builder) {
		this.appId = builder.appId;
		this.appKey = builder.appKey;
		this.appPriKey = builder.appPriKey;
		this.appPubKey = builder.appPubKey;
		this.appVersion = builder.appVersion;
		this.appUserId = builder.appUserId;
		this.type = builder.type;
		this.channelId = builder.channelId;
		this.subChannelId = builder.subChannelId;
		this.channelDesc = builder.channelDesc;
		this.subChannelDesc = builder.subChannelDesc;
		this.isLogEnable = builder.isLogEnable;
		this.reportAppId = builder.reportAppId;
		this.reportAppKey = builder.reportAppKey;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppPriKey() {
		return appPriKey;
	}

	public String getAppPubKey() {
		return appPubKey;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getChannelDesc() {
		return channelDesc;
	}

	public int getChannelId() {
		return channelId;
	}

	public String getReportAppId() {
		return reportAppId;
	}

	public String getReportAppKey() {
		return reportAppKey;
	}

	public String getSubChannelDesc() {
		return subChannelDesc;
	}

	public int getSubChannelId() {
		return subChannelId;
	}

	public ReportType getType() {
		return type;
	}

	public boolean isLogEnable() {
		return isLogEnable;
	}

	/**
	 * appUserId and type are the only fields with setters on the built object.
	 */
	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	/**
	 * ReportSDK calls this with Report_advertise_event after a successful channel reply.
	 */
	public void setType(ReportType type) {
		this.type = type;
	}

	/**
	 * appUserId, isLogEnable, reportAppId and reportAppKey are left out of this text.
	 */
	@Override
	public String toString() {
		return "ReportConfigs [appId =" + appId + ",appKey =" + appKey + ",appPriKey ="
				+ appPriKey + ",appPubKey =" + appPubKey + ",appVersion =" + appVersion + ",type ="
				+ type + ",channelId =" + channelId + ",subChannelId =" + subChannelId
				+ ",channelDesc =" + channelDesc + ",subChannelDesc =" + subChannelDesc + "]";
	}
}
