/*
 * A small working replacement of the API monitor component: one measured OkHttp call (times in
 * milliseconds, dateTime = wall-clock start of the call).
 */
package com.commoncomponent.apimonitor.bean;

import java.util.ArrayList;
import java.util.List;

public class ApiMonitorDataBean {
    public long dateTime;
    public int netCode;
    public String errorMsg;
    public String scheme;
    public String host;
    public int port;
    public String path;
    public List<String> ips = new ArrayList<String>();
    public long dns;
    public long connect;
    public long handShake;
    public long requestDataSend;
    public long responseFirstByte;
    public long responseAllByte;
    public long allDuration;

    public long getDateTime() {
        return dateTime;
    }

    public int getNetCode() {
        return netCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public List<String> getIps() {
        return ips;
    }

    public long getDns() {
        return dns;
    }

    public long getConnect() {
        return connect;
    }

    public long getHandShake() {
        return handShake;
    }

    public long getRequestDataSend() {
        return requestDataSend;
    }

    public long getResponseFirstByte() {
        return responseFirstByte;
    }

    public long getResponseAllByte() {
        return responseAllByte;
    }

    public long getAllDuration() {
        return allDuration;
    }

    @Override
    public String toString() {
        return "ApiMonitorDataBean [" + scheme + "://" + host + ":" + port + path + ",code=" + netCode
                + ",error=" + errorMsg + ",ips=" + ips + ",dns=" + dns + ",connect=" + connect
                + ",handShake=" + handShake + ",send=" + requestDataSend + ",firstByte="
                + responseFirstByte + ",allByte=" + responseAllByte + ",duration=" + allDuration + "]";
    }
}
