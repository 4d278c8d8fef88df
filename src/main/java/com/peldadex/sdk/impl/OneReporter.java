package com.peldadex.sdk.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.bean.MonitorBean;

import org.json.JSONObject;

/**
 * The analytics platform's reporter (ReportSDK key 0); it also takes the network monitor's events.
 */
public class OneReporter extends BaseReporter {

    public static OneReporter mInstance;

    public static synchronized OneReporter getInstance() {
        if (mInstance == null) {
            mInstance = new OneReporter();
        }
        return mInstance;
    }

    @Override
    public String getPlatform() {
        return "one";
    }

    public void trackServiceQualityEvent(MonitorBean bean) {
        // The reporters' own uploads are measured too: reporting those would upload again, endlessly.
        String url = PeldaDexSDK.getInstance().getReportPostUrl();
        Uri report = Uri.parse(url == null ? "" : url);
        if (TextUtils.equals(report.getHost(), bean.host) && report.getPort() == bean.port
                && TextUtils.equals(report.getPath(), bean.path)) {
            return;
        }
        deliver("service_quality", new JSONObject(bean.toMap()));
    }
}
