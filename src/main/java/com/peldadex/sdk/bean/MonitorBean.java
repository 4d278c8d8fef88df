/*
 * A record of the timings and outcome of one network request, filled through its Builder. toMap
 * flattens it into a name-to-value map, and toString gives a one-line log form. Unset text fields
 * stay null and unset numbers stay 0 in both outputs.
 */
package com.peldadex.sdk.bean;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One measured network call (service quality event); times in milliseconds.
 */
public class MonitorBean {

    public String netSdkVersion;
    public long requestTime;
    public boolean success;
    public int responseCode;
    public String exceptionTag;
    public String scheme;
    public String host;
    public int port;
    public String path;
    /**
     * The addresses used for the host; toMap joins them into one text.
     */
    public String[] ips;
    public long dnsLookupTime;
    public long tcpConnectTime;
    public long handshakeTime;
    public long requestDataSendTime;
    public long receiveFirstByteTime;
    public long receiveAllByteTime;
    /**
     * The total time of the request, in milliseconds like the phase times above it.
     */
    public long duration;

    /**
     * Each setter writes straight into one shared MonitorBean and returns this, so calls can be
     * chained.
     */
    public static class Builder {
        /**
         * build() returns this same instance rather than a copy, so a setter called after build()
         * still changes the built bean.
         */
        public MonitorBean bean = new MonitorBean();

        public Builder setNetSdkVersion(String netSdkVersion) {
            bean.netSdkVersion = netSdkVersion;
            return this;
        }

        public Builder setRequestTime(long requestTime) {
            bean.requestTime = requestTime;
            return this;
        }

        public Builder setSuccess(boolean success) {
            bean.success = success;
            return this;
        }

        public Builder setResponseCode(int responseCode) {
            bean.responseCode = responseCode;
            return this;
        }

        public Builder setExceptionTag(String exceptionTag) {
            bean.exceptionTag = exceptionTag;
            return this;
        }

        public Builder setScheme(String scheme) {
            bean.scheme = scheme;
            return this;
        }

        public Builder setHost(String host) {
            bean.host = host;
            return this;
        }

        public Builder setPort(int port) {
            bean.port = port;
            return this;
        }

        public Builder setPath(String path) {
            bean.path = path;
            return this;
        }

        public Builder setIps(String[] ips) {
            bean.ips = ips;
            return this;
        }

        public Builder setDnsLookupTime(long dnsLookupTime) {
            bean.dnsLookupTime = dnsLookupTime;
            return this;
        }

        public Builder setTcpConnectTime(long tcpConnectTime) {
            bean.tcpConnectTime = tcpConnectTime;
            return this;
        }

        public Builder setHandshakeTime(long handshakeTime) {
            bean.handshakeTime = handshakeTime;
            return this;
        }

        public Builder setRequestDataSendTime(long requestDataSendTime) {
            bean.requestDataSendTime = requestDataSendTime;
            return this;
        }

        public Builder setReceiveFirstByteTime(long receiveFirstByteTime) {
            bean.receiveFirstByteTime = receiveFirstByteTime;
            return this;
        }

        public Builder setReceiveAllByteTime(long receiveAllByteTime) {
            bean.receiveAllByteTime = receiveAllByteTime;
            return this;
        }

        public Builder setDuration(long duration) {
            bean.duration = duration;
            return this;
        }

        public MonitorBean build() {
            return bean;
        }
    }

    /**
     * The fields by name; ips as one comma-separated text.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("netSdkVersion", netSdkVersion);
        // Primitive fields are boxed, so the map holds Long, Boolean and Integer values.
        map.put("requestTime", requestTime);
        map.put("success", success);
        map.put("responseCode", responseCode);
        map.put("exceptionTag", exceptionTag);
        map.put("scheme", scheme);
        map.put("host", host);
        map.put("port", port);
        map.put("path", path);
        map.put("ips", ips == null ? null : TextUtils.join(",", ips));
        map.put("dnsLookupTime", dnsLookupTime);
        map.put("tcpConnectTime", tcpConnectTime);
        map.put("handshakeTime", handshakeTime);
        map.put("requestDataSendTime", requestDataSendTime);
        map.put("receiveFirstByteTime", receiveFirstByteTime);
        map.put("receiveAllByteTime", receiveAllByteTime);
        map.put("duration", duration);
        return map;
    }

    @Override
    public String toString() {
        return "MonitorBean [" + scheme + "://" + host + ":" + port + path + ",success =" + success
                + ",responseCode =" + responseCode + ",exceptionTag =" + exceptionTag + ",ips ="
                + Arrays.toString(ips) + ",dns =" + dnsLookupTime + ",connect =" + tcpConnectTime
                + ",handshake =" + handshakeTime + ",requestSend =" + requestDataSendTime
                + ",firstByte =" + receiveFirstByteTime + ",allByte =" + receiveAllByteTime
                + ",duration =" + duration + ",requestTime =" + requestTime + ",netSdkVersion ="
                + netSdkVersion + "]";
    }
}
