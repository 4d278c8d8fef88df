/*
 * A small working replacement of the API monitor component: the callback that receives each
 * measured OkHttp call.
 */
package com.commoncomponent.apimonitor.okhttp;

import com.commoncomponent.apimonitor.bean.ApiMonitorDataBean;

public interface ApiMonitorCallBack {

    void onSuccessReport(ApiMonitorDataBean apiMonitorDataBean);

    void onFailReport(ApiMonitorDataBean apiMonitorDataBean);
}
