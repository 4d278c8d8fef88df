/*
 * A small working replacement of the API monitor component's OkHttp hook: an
 * okhttp3.EventListener.Factory whose listener measures each call (dns, connect, TLS handshake,
 * request sent, first and all response bytes, whole duration, url parts, resolved ips, response
 * code, error) and hands an ApiMonitorDataBean to the callback: the one given here, else the one
 * given to ApiMonitorManager.init.
 */
package com.commoncomponent.apimonitor.okhttp;

import android.util.Log;

import com.commoncomponent.apimonitor.ApiMonitorManager;
import com.commoncomponent.apimonitor.bean.ApiMonitorDataBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class ApiMonitorEventListenerFactory implements EventListener.Factory {

    public String appId;
    public ApiMonitorCallBack callBack;

    public ApiMonitorEventListenerFactory(String appId, ApiMonitorCallBack callBack) {
        this.appId = appId;
        this.callBack = callBack;
    }

    @Override
    public EventListener create(Call call) {
        return new MonitorListener();
    }

    public class MonitorListener extends EventListener {
        public ApiMonitorDataBean bean = new ApiMonitorDataBean();
        public long callStart;
        public long dnsStart;
        public long connectStart;
        public long secureStart;
        public long requestStart;
        public long requestEnd;
        public long responseStart;

        private long now() {
            return System.nanoTime() / 1000000L;
        }

        @Override
        public void callStart(Call call) {
            callStart = now();
            bean.dateTime = System.currentTimeMillis();
            HttpUrl url = call.request().url();
            bean.scheme = url.scheme();
            bean.host = url.host();
            bean.port = url.port();
            bean.path = url.encodedPath();
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            dnsStart = now();
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            bean.dns = now() - dnsStart;
            bean.ips.clear();
            for (InetAddress address : inetAddressList) {
                bean.ips.add(address.getHostAddress());
            }
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            connectStart = now();
            if (bean.ips.isEmpty() && inetSocketAddress.getAddress() != null) {
                bean.ips.add(inetSocketAddress.getAddress().getHostAddress());
            }
        }

        @Override
        public void secureConnectStart(Call call) {
            secureStart = now();
        }

        @Override
        public void secureConnectEnd(Call call, Handshake handshake) {
            bean.handShake = now() - secureStart;
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            bean.connect = now() - connectStart;
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol,
                                  IOException ioe) {
            bean.connect = now() - connectStart;
        }

        @Override
        public void requestHeadersStart(Call call) {
            requestStart = now();
        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
            requestEnd = now();
            bean.requestDataSend = requestEnd - requestStart;
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
            requestEnd = now();
            bean.requestDataSend = requestEnd - requestStart;
        }

        @Override
        public void responseHeadersStart(Call call) {
            responseStart = now();
            bean.responseFirstByte = responseStart - requestEnd;
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            bean.netCode = response.code();
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
            bean.responseAllByte = now() - responseStart;
        }

        @Override
        public void callEnd(Call call) {
            bean.allDuration = now() - callStart;
            ApiMonitorCallBack target = target();
            if (target != null) {
                target.onSuccessReport(bean);
            }
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            bean.allDuration = now() - callStart;
            bean.errorMsg = String.valueOf(ioe);
            ApiMonitorCallBack target = target();
            if (target != null) {
                target.onFailReport(bean);
            }
        }

        private ApiMonitorCallBack target() {
            if (ApiMonitorManager.sShowLog) {
                Log.d("ApiMonitor", bean.toString());
            }
            return callBack != null ? callBack : ApiMonitorManager.getInstance().callBack;
        }
    }
}
