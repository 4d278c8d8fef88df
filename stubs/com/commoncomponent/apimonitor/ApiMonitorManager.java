/*
 * A small working replacement of the API monitor component (no upload service here): keeps the
 * callback given to init, which ApiMonitorEventListenerFactory's listeners hand every measured
 * call to.
 */
package com.commoncomponent.apimonitor;

import com.commoncomponent.apimonitor.okhttp.ApiMonitorCallBack;

public class ApiMonitorManager {

    public static ApiMonitorManager sInstance;
    public static boolean sShowLog;

    public String appId;
    public String userId;
    public int reportType;
    public String channel;
    public ApiMonitorCallBack callBack;

    public static synchronized ApiMonitorManager getInstance() {
        if (sInstance == null) {
            sInstance = new ApiMonitorManager();
        }
        return sInstance;
    }

    public void init(String appId, String userId, int reportType, String channel, ApiMonitorCallBack callBack) {
        this.appId = appId;
        this.userId = userId;
        this.reportType = reportType;
        this.channel = channel;
        this.callBack = callBack;
    }

    public static void setShowLog(boolean showLog) {
        sShowLog = showLog;
    }
}
