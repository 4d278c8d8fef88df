/*
 * Wraps the underlying SDK singleton behind one entry point for game code. init registers a single
 * listener that turns every SDK callback into a call on the game's PeldaDexInitListener, mostly
 * posted through runOnMainThread, and records count and tracking events for logins and payments
 * along the way. The other public methods set the SDK context, often check the network, then post
 * work that dispatches to the user, pay, share, privacy or login-controller plugins, falling back
 * to a plainer call when a plugin reports a method unsupported. The isSwitchAccount flag is
 * written by the listener's string-argument login callbacks and read by onAuthResult to choose
 * between a switch-account result and a normal login result. openGameAccountRecharge builds two
 * Base64 payloads from reflective reads of another SDK's configuration and opens a web activity
 * with them.
 */
package com.peldadex.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.commoncomponent.apimonitor.ApiMonitorManager;
import com.commoncomponent.apimonitor.bean.ApiMonitorDataBean;
import com.commoncomponent.apimonitor.okhttp.ApiMonitorCallBack;
import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.ShareParams;
import com.peldadex.sdk.UserExtraData;
import com.peldadex.sdk.PeldaDexOrder;
import com.peldadex.sdk.PeldaDexProduct;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.activity.CommonWebActivity;
import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.base.IAcquireAccountListener;
import com.peldadex.sdk.base.IXMGameSDKListener;
import com.peldadex.sdk.bean.BeanFactory;
import com.peldadex.sdk.bean.MonitorBean;
import com.peldadex.sdk.distributor.login.PeldaDexLoginController;
import com.peldadex.sdk.distributor.login.listener.CanTouristLoginListener;
import com.peldadex.sdk.distributor.login.task.BindTouristTask;
import com.peldadex.sdk.distributor.login.task.TouristLoginTask;
import com.peldadex.sdk.distributor.report.MiStatUtils;
import com.peldadex.sdk.distributor.report.ReporterUtils;
import com.peldadex.sdk.distributor.report.PeldaDexVisitorID;
import com.peldadex.sdk.manager.UserDataManager;
import com.peldadex.sdk.plugin.PeldaDexPay;
import com.peldadex.sdk.plugin.PeldaDexPoints;
import com.peldadex.sdk.plugin.PeldaDexPrivacy;
import com.peldadex.sdk.plugin.PeldaDexShare;
import com.peldadex.sdk.plugin.PeldaDexUser;
import com.peldadex.sdk.utils.Base64;
import com.peldadex.sdk.utils.ResourceHelper;
import com.peldadex.sdk.verify.UToken;
import com.peldadex.sdk.verify.PeldaDexProxy;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台SDK接口,包装原平台SDK ，游戏直接调用该接口的对应方法
 */
public class PeldaDexPlatform {
    /**
     * Shared instance, created lazily by getInstance; it is public, so callers can also read it
     * directly before it exists.
     */
    public static PeldaDexPlatform instance;
    /**
     * Application context taken from the activity passed to init; it stays null until init runs.
     */
    public Context mContext;

    /**
     * 是否切换到了另外一个账号上面去
     */
    public boolean isSwitchAccount =  false ;

    /**
     * Returns the shared instance, creating it on the first call; later calls return the same
     * object.
     */
    public static PeldaDexPlatform getInstance() {
        if(instance == null) {
            instance = new PeldaDexPlatform();
        }
        return instance;
    }

    /**
     * 初始化SDK,所有的回调接口统一在这里处理
     * @param activity 上下文参数，调用游戏的activity,一般为MainActivity
     * @param callback 回调接口，不能为空
     */
    public void init(final Activity activity, final PeldaDexInitListener callback) {
        // Without a callback no result could reach the game, so init only logs and returns; no
        // init result is delivered and the SDK is left uninitialized.
        if(callback == null)  {
            Log.d("PeldaDexSDK", "PeldaDexInitListener must be not null.");
            return;
        }
        // The application context is kept rather than the activity, so this field does not hold on
        // to a single activity.
        this.mContext = activity.getApplicationContext();
        // Any exception thrown while registering the listener or initializing the reporting
        // modules and SDK is caught at the end and reported as onInitResult(2, message).
        try {
            // This listener is the only route from the SDK back to the game in this class; each
            // method either forwards directly or posts to the main thread before calling the
            // game's callback.
            PeldaDexSDK.getInstance().setSDKListener(new IXMGameSDKListener() {
                @Override
                public void onAuthResult(final UToken authToken) {
                    // No token is a failed login with no code.
                    final UToken token = authToken != null ? authToken : new UToken();
                    // The substituted token is logged, so a missing token still prints a readable
                    // value instead of throwing on toString.
                    Log.d("PeldaDexSDK","onAuthResult token:" + token.toString());
                    // When a real token exists, tracking records success or failure from isSuc
                    // with its code; a missing token is tracked as a failure with an empty code.
                    if(authToken != null) {
                        // 登录埋点回调
                        Analytics.track(BeanFactory.createLogin("165.63.2.1.2489", token.isSuc() ? 0 : 1, token.getCode()));
                    } else {
                        Analytics.track(BeanFactory.createLogin("165.63.2.1.2489", 1, ""));
                    }
                    // Event recording and the game callback run inside runOnMainThread, so the
                    // game's login handlers are invoked from the posted runnable, not from the
                    // SDK's calling thread.
                    PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Event names default to the normal login pair and switch to the
                            // tourist pair when the token is marked tourist; for example a
                            // successful tourist login records "u8_tourist_login_succ".
                            String successEvent = "u8_login_succ";
                            String failEvent = "u8_login_fail";
                            if(token.isTouristAccount()) {
                                successEvent = "u8_tourist_login_succ";
                                failEvent = "u8_tourist_login_fail";
                            }
                            // While isSwitchAccount is true, a success goes only to
                            // callback.onSwitchAccount and a failure is logged and tracked with no
                            // game callback; the return skips all PeldaDexPoints reporting for
                            // switch results.
                            if(isSwitchAccount) {
                                if(token.isSuc()) {
                                    MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", successEvent);

                                    Analytics.track(BeanFactory.createLogin("165.63.2.1.2490", 0, token.getCode()));
                                    callback.onSwitchAccount(token);
                                } else {
                                    // The error code is stringified into an "errCode" entry so the
                                    // failure event carries it; a code of 7 would be stored as
                                    // "7".
                                    HashMap<String,String> map = new HashMap<>();
                                    map.put("errCode", String.valueOf(token.getCode()));
                                    MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", failEvent,map);

                                    Log.e("PeldaDexSDK", "switch account auth failed.");

                                    Analytics.track(BeanFactory.createLogin("165.63.2.1.2490", 1, token.getCode()));
                                }
                                return;
                            }
                            // A failed normal login records the fail event, reports a failed login
                            // to PeldaDexPoints and delivers onLoginResult(5, token), passing the
                            // token so the game can read its code.
                            if(!token.isSuc()) {
                                HashMap<String,String> map = new HashMap<>();
                                map.put("errCode", String.valueOf(token.getCode()));
                                MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", failEvent,map);

                                PeldaDexPoints.getInstance().reportLogin(token, false);

                                Analytics.track(BeanFactory.createLogin("165.63.2.1.2490", 1, token.getCode()));
                                callback.onLoginResult(5, token);
                                return;
                            }

                            MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", successEvent);

                            // A first login is reported as a registration and any other login as a
                            // login, so each successful login produces exactly one of the two
                            // reports.
                            if (!token.isFirstLogin()) {
                                PeldaDexPoints.getInstance().reportLogin(token, true);
                            } else {
                                PeldaDexPoints.getInstance().reportRegister(token, true);
                            }

                            Analytics.track(BeanFactory.createLogin("165.63.2.1.2490", 0, token.getCode()));
                            // A successful normal login reaches the game as onLoginResult(4,
                            // token), after the success event and tracking above.
                            callback.onLoginResult(4, token);
                        }
                    });
                }

                @Override
                public void onResult(final int code, final String msg) {
                    // Maps the SDK's numeric result codes to specific callback methods on the main
                    // thread; any code not listed in the switch is passed on unchanged through
                    // callback.onResult.
                    Log.d("PeldaDexSDK","onResult.code:"+code+";msg:"+msg);
                    PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (code)
                            {
                                // Codes 1 and 2 both go to onInitResult with the same code; init's
                                // own exception handler also uses 2.
                                case 1:
                                    callback.onInitResult(1, msg);
                                    break;
                                case 2:
                                    callback.onInitResult(2, msg);
                                    break;
                                // Code 5 records a channel login failure with msg as errCode,
                                // reports a failed login using a fresh empty UToken and gives the
                                // game onLoginResult(5, null), unlike the auth path, which passes
                                // a token.
                                case 5:
                                    HashMap<String,String> map = new HashMap<>();
                                    map.put("errCode", msg);
                                    MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", "channel_login_fail",map);

                                    PeldaDexPoints.getInstance().reportLogin(new UToken(),false);
                                    callback.onLoginResult(5, null);
                                    break;
                                // Code 10 records two success count events; the order id comes
                                // from PeldaDexPay's current parameters, so if none are set no
                                // purchase is reported and tracking uses an empty order id.
                                case 10:
                                    String orderId = "";
                                    MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", "channel_pay_succ");
                                    MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", "u8_pay_succ");
                                    PayParams params = PeldaDexPay.getInstance().getCurrPayParams();
                                    if(params != null) {
                                        PeldaDexPoints.getInstance().reportPurchase(params, true);
                                        orderId = params.getOrderID();
                                    }
                                    // Order tracking takes a status and the result code; here
                                    // status 0 with code 10, while failure below uses 1 with 11
                                    // and cancel uses 2 with 33.
                                    Analytics.track(BeanFactory.createOrder("165.64.2.1.2507", 0, 10, orderId));

                                    Log.d("PeldaDexSDK", "PeldaDexPoints 上报支付成功数据");


                                    callback.onPayResult(10, msg);
                                    break;
                                // Code 11 records three count events, two carrying msg as errCode
                                // and one without, then reports the purchase as failed when
                                // current pay parameters exist.
                                case 11:
                                    HashMap<String,String> failMap = new HashMap<>();
                                    failMap.put("errCode", msg);
                                    MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", "channel_login_fail", failMap);
                                    MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", "u8_pay_fail", failMap);
                                    MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", "u8_pay_fail");
                                    PayParams payParams = PeldaDexPay.getInstance().getCurrPayParams();
                                    String failOrderId = "";
                                    if(payParams != null) {
                                        Log.d("PeldaDexSDK", "PeldaDexPoints 上报支付失败数据");
                                        PeldaDexPoints.getInstance().reportPurchase(payParams,false);
                                        failOrderId = payParams.getOrderID();
                                    }
                                    Analytics.track(BeanFactory.createOrder("165.64.2.1.2507", 1, 11, failOrderId));

                                    callback.onPayResult(11, msg);
                                    break;
                                // Cancellation is reported to PeldaDexPoints the same way as a
                                // failure, reportPurchase with false, and differs only in the
                                // tracking status and code.
                                case 33:
                                    // 支付取消
                                    PayParams cancelParams = PeldaDexPay.getInstance().getCurrPayParams();
                                    String cancelOrderId = "";
                                    if(cancelParams != null) {
                                        Log.d("PeldaDexSDK", "PeldaDexPoints 上报支付取消数据");
                                        PeldaDexPoints.getInstance().reportPurchase(cancelParams,false);
                                        cancelOrderId = cancelParams.getOrderID();
                                    }
                                    Analytics.track(BeanFactory.createOrder("165.64.2.1.2507", 2, 33, cancelOrderId));
                                    callback.onPayResult(33, msg);
                                    break;
                                // Code 34 calls the game before tracking, with an empty order id
                                // and no PeldaDexPoints report.
                                case 34:
                                    callback.onPayResult(34, msg);
                                    Analytics.track(BeanFactory.createOrder("165.64.2.1.2507", 1, 34, ""));
                                    break;
                                // Code 35 is forwarded to onPayResult with no reporting at all.
                                case 35:
                                    callback.onPayResult(35, msg);
                                    break;
                                // Code 40 turns into the game's onDestroy callback, dropping the
                                // message.
                                case 40:
                                    callback.onDestroy();
                                    break;
                                // Code 43 is delivered as a login result with a null token, the
                                // same shape as the code 5 failure.
                                case 43:
                                    callback.onLoginResult(43, null);
                                    break;
                                // Unknown codes keep their original value and message so the game
                                // can still handle them.
                                default:
                                    callback.onResult(code, msg);
                                    break;
                            }
                        }
                    });
                }

                // Only logs the raw string; the actual login outcome is handled in onAuthResult.
                // Clearing isSwitchAccount here makes any later onAuthResult take the normal login
                // path.
                @Override
                public void onLoginResult(String loginCallback) {
                    Log.d("PeldaDexSDK", "SDK 登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
                    Log.d("PeldaDexSDK", loginCallback);
                    // 游戏切换登录标识
                    isSwitchAccount = false;
                }

                // Setting isSwitchAccount makes the next onAuthResult go to
                // callback.onSwitchAccount instead of onLoginResult, until onLoginResult(String)
                // clears it again.
                @Override
                public void onSwitchAccount(String switchCallback) {
                    Log.d("PeldaDexSDK", "SDK 切换帐号并登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
                    Log.d("PeldaDexSDK", switchCallback);
                    // 游戏切换登录标识
                    isSwitchAccount = true;
                }

                // The no-argument switch callback reaches the game as a logout with code 8 and an
                // empty message, not as a switch.
                @Override
                public void onSwitchAccount() {
                    PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLogout(8, "");
                        }
                    });
                }

                // Called directly, not through runOnMainThread, so the game's share handler runs
                // on whatever thread the SDK uses for this callback.
                @Override
                public void onShareCallback(int result, final String msg) {
                    callback.onShareResult(result, msg);
                }

                // Posted to the main thread; result and msg are captured by the runnable and
                // delivered unchanged.
                @Override
                public void onPrivacyCallback(int result, final String msg) {
                    PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPrivacyResult(result, msg);
                        }
                    });
                }

                // Logout results keep their code and message and are only moved onto the main
                // thread.
                @Override
                public void onLogout(final int code, final String msg) {
                    PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLogout(code, msg);
                        }
                    });
                }

                // Recharge results and their order object are forwarded unchanged through
                // runOnMainThread.
                @Override
                public void onRechargeCallback(final int result, PeldaDexOrder order) {
                    PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onRechargeResult(result,  order);
                        }
                    });
                }

                // Single-pay results are forwarded directly, not posted, so they arrive on the
                // SDK's calling thread.
                @Override
                public void onSinglePayResult(int result, PeldaDexOrder order) {
                    callback.onSinglePayResult(result, order);
                }

                // The product map is handed to the game as given, after posting to the main
                // thread.
                @Override
                public void onFetchProductCallback(final int result,final Map<String, PeldaDexProduct> productMap) {
                    PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFetchProductsResult(result, productMap);
                        }
                    });
                }

                // The raw custom init response string is forwarded directly without parsing.
                @Override
                public void onCustomInitResult(String response) {
                    callback.onCustomInitResult(response);
                }

                // Bind results are mapped to 31001 on success and 31002 otherwise; token is
                // dereferenced without a null check, so a null token throws here.
                @Override
                public void onTouristBindCompleted(UToken token) {
                    int bindCode = token.isSuc() ? 31001 : 31002;
                    callback.onTouristBindResult(bindCode, token);
                }

                // Forwarded directly; no reporting happens for a first tourist login.
                @Override
                public void onFirstTouristLogin() {
                    callback.onFirstTouristLogin();
                }

            });

            // 数据上报模块初始化
            MiStatUtils.init(activity);
            // The init count event is recorded only after MiStatUtils.init, since getInstance is
            // used right after the module is set up.
            MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", "mgp_sdk_init");
            // The reporter receives the app id as a string plus the report URLs and host read from
            // the SDK's configuration.
            ReporterUtils.init(activity,String.valueOf(PeldaDexSDK.getInstance().getAppID()), PeldaDexSDK.getInstance().getReportGetUrl(), PeldaDexSDK.getInstance().getReportPostUrl(), PeldaDexSDK.getInstance().getReportHost());
            PeldaDexVisitorID.init(activity);


            // The SDK is initialized only after the listener and reporters are in place, so
            // callbacks raised during init or onCreate already reach the game and can record
            // events.
            PeldaDexSDK.getInstance().init(activity);
            PeldaDexSDK.getInstance().onCreate();

            // 初始化网络监控
            initMonitor();
        }  catch (Exception e) {
            // Init failures are reported with code 2 and the exception message, which may be null
            // for exceptions without one.
            callback.onInitResult(2, e.getMessage());
            Log.e("PeldaDexSDK", "init failed.", e);
            e.printStackTrace();
        }
    }

    /**
     * 初始化网络监控模块
     */
    private void initMonitor() {
        // The app id is turned into a string by concatenation; both monitor outcomes feed the same
        // track method, differing only in the success flag.
        ApiMonitorManager.getInstance().init(""+PeldaDexSDK.getInstance().getOneTrackAppId(),
                null,
                1,
                PeldaDexSDK.getInstance().getOneTrackChannel(),
                new ApiMonitorCallBack() {
                    @Override
                    public void onFailReport(ApiMonitorDataBean apiMonitorDataBean) {
                        track(apiMonitorDataBean,false);
                        Log.d("MiGameSDK","[onFailReport]");
                    }

                    @Override
                    public void onSuccessReport(ApiMonitorDataBean apiMonitorDataBean) {
                        track(apiMonitorDataBean,true);
                        Log.d("MiGameSDK","[onSuccessReport]");
                    }
                });
        // Turns off the monitor library's own logging; the reports above still go through track.
        ApiMonitorManager.setShowLog(false);
    }

    /**
     * Copies each measurement from the monitor bean into a MonitorBean for ReportSDK; the IP list
     * becomes an array, or stays null when the bean has none, and the network SDK version is a
     * fixed string.
     */
    private void track(ApiMonitorDataBean apiMonitorDataBean,boolean success) {
        ReportSDK.getInstance().reportMonitorEvent(new MonitorBean.Builder()
                .setNetSdkVersion("3.12.12")
                .setRequestTime(apiMonitorDataBean.getDateTime())
                .setSuccess(success)
                .setResponseCode(apiMonitorDataBean.getNetCode())
                .setExceptionTag(apiMonitorDataBean.getErrorMsg())
                .setScheme(apiMonitorDataBean.getScheme())
                .setHost(apiMonitorDataBean.getHost())
                .setPort(apiMonitorDataBean.getPort())
                .setPath(apiMonitorDataBean.getPath())
                .setIps(apiMonitorDataBean.getIps() == null ? null : apiMonitorDataBean.getIps().toArray(new String[apiMonitorDataBean.getIps().size()]))
                .setDnsLookupTime(apiMonitorDataBean.getDns())
                .setTcpConnectTime(apiMonitorDataBean.getConnect())
                .setHandshakeTime(apiMonitorDataBean.getHandShake())
                .setRequestDataSendTime(apiMonitorDataBean.getRequestDataSend())
                .setReceiveFirstByteTime(apiMonitorDataBean.getResponseFirstByte())
                .setReceiveAllByteTime(apiMonitorDataBean.getResponseAllByte())
                .setDuration(apiMonitorDataBean.getAllDuration())
                .build());
    }

    /**
     * 调用SDK账号登录
     * @param activity 上下文参数，调用游戏的activity,一般为MainActivity
     */
    public void login(final Activity activity) {
        // A null activity returns silently, so the game gets no login result at all in that case.
        if(activity == null) {
            return;
        }

        // A new track id is requested before the login count event, so the event is recorded under
        // the id set for this attempt.
        MiStatUtils.getInstance().changeTrackId();
        MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", "fork_channel_login");

        // The activity becomes the SDK context before the network check, which uses the same
        // activity.
        PeldaDexSDK.getInstance().setContext(activity);

        // Offline logins are reported through the SDK's onResult with code 5, the same code the
        // listener's switch turns into a failed login result.
        if(!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            PeldaDexSDK.getInstance().onResult(5, "network is not available");
            return ;
        }

        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PeldaDexUser.getInstance().login();
            }
        });

        // Tracking runs on the calling thread right after posting, so it can be recorded before
        // the plugin's login has started.
        Analytics.track(BeanFactory.createLogin("165.63.1.1.2481"));
    }

    /**
     * 自定义登录，渠道不支持时走普通登录
     * @param activity 上下文参数，调用游戏的activity,一般为MainActivity
     * @param args 所有的参数集合，用String拼装
     */
    public void loginCustom(final Activity activity,final String args) {
        // Same steps as login, except that a null activity is not rejected and no start-of-login
        // tracking event is sent.
        MiStatUtils.getInstance().changeTrackId();
        MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", "fork_channel_login");

        PeldaDexSDK.getInstance().setContext(activity);

        if(!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            PeldaDexSDK.getInstance().onResult(5, "network is not available");
            return;
        }

        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Support is checked inside the posted runnable; channels without loginCustom get
                // a plain login and args are ignored.
                if (PeldaDexUser.getInstance().isSupport("loginCustom")) {
                    PeldaDexUser.getInstance().loginCustom(args);
                }else{
                    PeldaDexUser.getInstance().login();
                }
            }
        });

    }

    /**
     * 查询商品
     * @param activity 上下文参数，调用游戏的activity,一般为MainActivity
     */
    public void queryProducts(Activity activity){

        // No network check here; the query is posted straight to the user plugin.
        PeldaDexSDK.getInstance().setContext(activity);
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PeldaDexUser.getInstance().queryProducts();
            }
        });

    }

    /**
     * 注销登录
     */
    public void logout() {
        // When the channel does not support logout, nothing happens and no logout callback is
        // produced.
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PeldaDexUser.getInstance().isSupport("logout")) {
                    PeldaDexUser.getInstance().logout();
                }
            }
        });
    }

    /**
     * 调用SDK支付接口
     * @param activity activity 上下文参数，调用游戏的activity,一般为MainActivity
     * @param payParams 支付参数 {@link PayParams}
     */
    public void pay(final Activity activity, final PayParams payParams) {

        // A new track id and the pay count event are recorded before anything else, even if the
        // network check later stops the payment.
        MiStatUtils.getInstance().changeTrackId();
        MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", "fork_u8_pay");

        PeldaDexSDK.getInstance().setContext(activity);

        // The order-start event is tracked before the network check, so payment attempts made
        // offline are still counted.
        Analytics.track(BeanFactory.createOrder("165.64.1.1.2496"));

        // Unlike login, an offline payment returns without any pay result to the game.
        if(!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            return;
        }
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // PeldaDexPay receives the parameters; the listener's pay cases later read them
                // back through getCurrPayParams for reporting.
                PeldaDexPay.getInstance().pay(payParams);
            }
        });
    }

    /**
     * 带额外充值信息的支付，渠道不支持时走普通支付
     * @param activity
     * @param payParams
     * @param extra
     */
    public void payCustom(final Activity activity, final PayParams payParams,final String extra) {

        // Mirrors pay, including tracking before the network check and returning silently when
        // offline.
        MiStatUtils.getInstance().changeTrackId();
        MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", "fork_u8_pay");

        PeldaDexSDK.getInstance().setContext(activity);

        Analytics.track(BeanFactory.createOrder("165.64.1.1.2496"));

        if(!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            return;
        }
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Channels without payCustom fall back to a plain pay, and extra is dropped.
                if (PeldaDexPay.getInstance().isSupport("payCustom")) {
                    PeldaDexPay.getInstance().payCustom(payParams,extra);
                }else{
                    PeldaDexPay.getInstance().pay(payParams);
                }
            }
        });
    }



    /**
     * 退出SDK
     * @param exitCallback 渠道不支持退出时回调onGameExit
     */
    public void exitSDK(final PeldaDexExitListener exitCallback) {
        // When the channel supports exit it handles the flow itself and exitCallback is not called
        // here; otherwise onGameExit runs, but only if a callback was given.
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PeldaDexUser.getInstance().isSupport("exit")) {
                    PeldaDexUser.getInstance().exit();
                }else{
                    if (exitCallback != null) {
                        exitCallback.onGameExit();
                    }
                }
            }
        });
    }

    /**
     * 切换登录
     */
    public void switchAccount() {
        // Posted without a support check, so every channel receives switchLogin; the outcome
        // arrives through the listener.
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PeldaDexUser.getInstance().switchLogin();
            }
        });
    }

    /**
     *
     * 打开游戏个人中心
     */
    public void openUserCenter(){
        // Unsupported channels do nothing and give no callback.
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PeldaDexUser.getInstance().isSupport("openUserCenter")) {
                    PeldaDexUser.getInstance().openUserCenter();
                }
            }
        });
    }

    /**
     * 提交角色信息
     *
     * extraData 角色信息
     */
    public void submitExtraData(final UserExtraData extraData){
        // Role data is posted to the user plugin unchanged.
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PeldaDexUser.getInstance().submitExtraData(extraData);
            }
        });
    }

    /**
     * 调用渠道的signInUser接口
     * @param activity
     * @param user
     * @param hideViews
     */
    public void signInUser(final Activity activity, final UserExtraData user, final boolean hideViews)
    {
        // The activity becomes the SDK context before the network check; offline calls are
        // reported through onResult with code 5, as in login.
        PeldaDexSDK.getInstance().setContext(activity);
        if (!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            PeldaDexSDK.getInstance().onResult(5, "network is not available");
            return;
        }

        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PeldaDexUser.getInstance().signInUser(user,hideViews);
            }
        });
    }

    /**
     * 分享
     * @param activity 当前调用的Activity
     * @param shareParams 分享的数据对象，具体参数见ShareParams
     */
    public void share(final Activity activity, final ShareParams shareParams) {
        // Channels without share support get a share result of code 24 through the SDK, which
        // reaches the game through the listener's share callback if the SDK routes it there.
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PeldaDexShare.getInstance().isSupport("share")) {
                    PeldaDexShare.getInstance().share(shareParams);
                }else{
                    PeldaDexSDK.getInstance().onShareResult(24,"unsupport channel jar");
                    Log.e("PeldaDexSDK","share failed because the channel jar is not support share");
                }
            }
        });
    }

    /**
     * 分享链接
     * @param activity
     * @param shareParams
     */
    public void shareLink(final Activity activity,final ShareParams shareParams){
        // Same pattern as share, with the support check on "shareLink".
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PeldaDexShare.getInstance().isSupport("shareLink")) {
                    PeldaDexShare.getInstance().shareLink(shareParams);
                }else{
                    PeldaDexSDK.getInstance().onShareResult(24,"unsupport channel jar");
                    Log.e("PeldaDexSDK","shareLink failed because the channel jar is not support shareLink");
                }
            }
        });
    }

    /**
     * 分享图片
     * @param activity
     * @param shareParams
     */
    public void sharePhoto(final Activity activity,final ShareParams shareParams){
        // Same pattern as share, with the support check on "sharePhoto".
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PeldaDexShare.getInstance().isSupport("sharePhoto")) {
                    PeldaDexShare.getInstance().sharePhoto(shareParams);
                }else{
                    PeldaDexSDK.getInstance().onShareResult(24,"unsupport channel jar");
                    Log.e("PeldaDexSDK","SharePhoto failed because the channel jar is not support sharePhoto");
                }
            }
        });
    }

    /**
     * 显示平台的个人中心界面
     */
    public void showAccountCenter(){
        // Only channels that report support for showAccountCenter open it; others do nothing.
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PeldaDexUser.getInstance().isSupport("showAccountCenter")) {
                    PeldaDexUser.getInstance().showAccountCenter();
                }
            }
        });
    }

    /**
     * 上报自定义事件
     * @param eventType
     * @param params
     */
    public void reportEvent(String eventType, HashMap<String,String> params){
        // params is dereferenced immediately, so a null map throws before anything is reported;
        // the map is logged at error level.
        Log.e("PeldaDexSDK","reportEvent params-->"+params.toString());
        // Each map entry becomes a string property of the JSON object sent with the custom event.
        JSONObject object=new JSONObject(params);
        Log.e("PeldaDexSDK","reportEvent obj-->"+object.toString());
        PeldaDexPoints.getInstance().reportCustom(eventType,object);
    }

    /**
     * 显示隐私弹框
     * @param activity
     * @param forceCheck
     * @param isOversea
     */
    public void openPrivacy(final Activity activity, final int forceCheck, final boolean isOversea) {
        // The privacy dialog is shown through the privacy plugin on the main thread with the flags
        // passed unchanged.
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PeldaDexPrivacy.getInstance().showPrivacy(activity, forceCheck, isOversea);
            }
        });
    }


    /**
     * 用户FAQ
     * @param activity
     */
    public void openFAQ(final Activity activity){
        // Delegates to the privacy plugin on the main thread.
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PeldaDexPrivacy.getInstance().openFAQ(activity);
            }
        });
    }

    /**
     * 游戏用户联系我们
     * @param activity
     */
    public void openContactUs(final Activity activity ){
        // Delegates to the privacy plugin on the main thread.
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PeldaDexPrivacy.getInstance().openContactUs(activity);
            }
        });
    }

    /**
     * 联系客服，为空的参数以"unknown"代替
     * @param activity
     * @param appName
     * @param roleName
     * @param service
     * @param vipLevel
     */
    public void openCustomerService(Activity activity, String appName, String roleName, String service, String vipLevel) {
        // Null arguments become "unknown"; an empty string is kept as is, so appName "" stays ""
        // while a null roleName becomes "unknown". This call is not posted to the main thread.
        HashMap<String,String> map = new HashMap<>();
        map.put("appid", String.valueOf(PeldaDexSDK.getInstance().getAppID()));
        map.put("appname", appName == null ? "unknown" : appName);
        map.put("rolename", roleName == null ? "unknown" : roleName);
        map.put("service", service == null ? "unknown" : service);
        map.put("viplevel", vipLevel == null ? "unknown" : vipLevel);
        // The collected map is logged before the customer service screen is started.
        Log.d("PeldaDexSDK", "【联系客服】录入信息-->" + map);
        UserDataManager.getInstance().startCustomerService(activity, map);
    }

    /**
     * 游戏用户意见反馈
     * @param activity
     */
    public void openFeedback(final Activity activity){
        // Delegates to the privacy plugin on the main thread.
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PeldaDexPrivacy.getInstance().openFeedback(activity);
            }
        });
    }

    /**
     * 打开隐私说明
     * @param activity
     */
    public void openPrivacyDetails(final Activity activity){
        // Delegates to the privacy plugin on the main thread.
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PeldaDexPrivacy.getInstance().openPrivacyDetails(activity);
            }
        });
    }

    /**
     * 拉取商品列表
     */
    public void fetchProducts(final Activity activity,final List<String> productIDs){
        // The network check runs before setContext, so an offline call leaves the previous SDK
        // context in place and delivers no product result.
        if(!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            return;
        }
        PeldaDexSDK.getInstance().setContext(activity);
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PeldaDexPay.getInstance().fetchProducts(productIDs);
            }
        });
    }

    /**
     * 之前用户登录
     * @param activity
     */
    public void lastTimeLogin(final Activity activity) {
        // Null activities are ignored; offline calls are reported through onResult with code 5
        // like other login entry points.
        if(activity == null) {
            return;
        }
        if(!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            PeldaDexSDK.getInstance().onResult(5, "network is not available");
            return;
        }
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The last-login flow goes through the login controller rather than the user
                // plugin.
                PeldaDexLoginController.getInstance().lastTimeLogin(activity);
            }
        });
    }

    /**
     * 游客登录
     */
    public void touristLogin(final Activity activity) {
        // Offline is reported as code 5 before the track id changes, so failed offline attempts
        // record no tourist count event.
        if(activity == null) {
            return;
        }
        if(!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            PeldaDexSDK.getInstance().onResult(5, "network is not available");
            return;
        }
        MiStatUtils.getInstance().changeTrackId();
        MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", "fork_u8_tourist_login");
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Channels that can generate visitors handle tourist login themselves; all others
                // use the login controller's tourist task.
                if (PeldaDexUser.getInstance().isSupport("generateVisitor")) {
                    PeldaDexUser.getInstance().generateVisitor();
                }
                else {
                    PeldaDexLoginController.getInstance().touristLogin(activity, new TouristLoginTask.OnLoginFinishedListener() {
                        @Override
                        public void onResult(UToken response) {
                            // The response is flagged as tourist before it re-enters onAuthResult,
                            // so the listener records the tourist event names for it.
                            response.setTouristAccount(true);
                            PeldaDexSDK.getInstance().onAuthResult(response);
                        }
                    });
                }
            }
        });
    }

    /**
     * 确定游戏用户是否可以游客登录
     * @param activity
     * @param listener
     */
    public void canTouristLogin(Activity activity ,final CanTouristLoginListener listener) {
        // Missing arguments or no network return without calling the listener, so the caller gets
        // no answer in those cases.
        if(activity == null || listener == null) {
            return;
        }
        if(!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            return;
        }
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
           public void run() {
                // The controller reports back through the listener passed in.
                PeldaDexLoginController.getInstance().checkTouristLogin(listener);
            }
        });
    }

    /**
     * 游客绑定账号
     * @param loginData
     */
    public void bindTouristLogin(final Activity activity, final String loginData ){
        // Null activity or no network returns silently, with no bind result.
        if(activity == null) {
            return;
        }
        if(!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            return;
        }
        MiStatUtils.getInstance().changeTrackId();
        MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", "fork_u8_tourist_bind");
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Channels with linkUser handle binding themselves; otherwise account info is
                // fetched from the channel first and then bound through the login controller.
                if (PeldaDexUser.getInstance().isSupport("linkUser")) {
                    PeldaDexUser.getInstance().linkUser();
                }
                else {
                     PeldaDexUser.getInstance().acquireAccountMessage(new IAcquireAccountListener() {
                        @Override
                        public void onAcquireAccountResult(String accountInfo) {
                            // The tourist login data and the channel's account info are passed
                            // together to the bind task.
                            PeldaDexLoginController.getInstance().bindTouristLogin(
                                    activity, loginData, accountInfo,
                                    new BindTouristTask.OnBindTouristLoginListener() {
                                        @Override
                                        public void onResult(UToken response) {
                                            // The bind result is handed to the SDK's
                                            // onTouristBindResult rather than directly to the
                                            // game.
                                            PeldaDexSDK.getInstance().onTouristBindResult(response);
                                        }
                                    }
                            );
                            Log.e("PeldaDexSDK", "游客绑定获取信息失败");
                        }
                    });

                }
            }
        });
    }

    /**
     * 对游戏服务区角色数据做个性化管理的接口
     * @param roleId
     * @param roleName
     * @param roleLevel
     * @param serverId
     * @param serverName
     */
    public void submitGameRoleProfile(final String roleId,final String roleName, final String roleLevel, final String serverId,
                                      final String serverName){
        // Uses the context stored in the SDK, since this method takes no activity; offline calls
        // are only logged.
        if(!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(PeldaDexSDK.getInstance().getContext())) {
            Log.e("PeldaDexSDK", "addServerDistrictRole network is not available");
            return ;
        }
        Log.d("PeldaDexSDK", "start submitGameRoleProfile");
        // The proxy call runs on a new background thread; nothing is returned to the caller and no
        // result callback is wired here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PeldaDexProxy.submitGameRoleProfile(roleId,roleName,roleLevel,serverId,serverName);
            }
        }).start();
    }

    /**
     * openGameAccountRecharge 打开平台的游戏币充值
     * @param activity
     */
    public void openGameAccountRecharge(final Activity activity, final String areaName,
                                        final String roleName, final String serverName,
                                        final String roleId,final String serverId) {
        // Three preconditions are checked in order: a login token, an SDK user id and a configured
        // recharge URL. Each failure shows a short toast and returns without opening anything.
        if(PeldaDexSDK.getInstance().getUToken() == null) {
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), "please login first", Toast.LENGTH_SHORT).show();
            return ;
        }
        if(PeldaDexSDK.getInstance().getSDKUserID() == null) {
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), "tourist can not pay,please login first", Toast.LENGTH_SHORT).show();
            return ;
        }
        if(PeldaDexSDK.getInstance().getPeldaDexRechargeURL() == null) {
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), "no recharge url can be used in settings,please check your properties", Toast.LENGTH_SHORT).show();
            return ;
        }

        try {
            // The web activity receives the recharge URL and a cookie map as intent extras.
            Intent intent = new Intent(activity, CommonWebActivity.class);
            intent.putExtra("url", PeldaDexSDK.getInstance().getPeldaDexRechargeURL());
            HashMap<String,String> map = generateCookie(areaName, roleName, serverName, roleId, serverId);
            // A null map means generateCookie has already shown an error toast, so the activity is
            // not started.
            if(map == null) {
                return ;
            }
            // The map holds two entries, "wps" and "kps", each a Base64-encoded JSON string.
            intent.putExtra("cookie", map);
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads another SDK's configuration map and its stored user id and token by reflection, then
     * combines them with this SDK's app data and the role details into two JSON objects, each
     * returned Base64-encoded. Returns null after a toast when any step fails.
     */
    private HashMap<String,String> generateCookie(String areaName,
                                                  String roleName, String serverName,
                                                  String roleId,String serverId) throws JSONException {

        Map<String,String> map = null;
        String userId = null;
        String token = null;
        try {
            // The class is loaded by name, so a build without that SDK still compiles and fails
            // here at runtime with ClassNotFoundException.
            Class cls_migame_sdk = Class.forName("com.xiaomi.mgp.sdk.MiGameSdk");
            Method getConfigs = cls_migame_sdk.getMethod("getSdkConfigurations");
            getConfigs.setAccessible(true);
            Method method_instance = cls_migame_sdk.getMethod("getInstance");
            method_instance.setAccessible(true);
            Object obj_ins = method_instance.invoke(null);
                Object obj_configs = getConfigs.invoke(obj_ins);
                Class cls_sdkconfig = Class.forName("com.xiaomi.mgp.sdk.SDKConfigurations");
                Field field_configMap = cls_sdkconfig.getDeclaredField("configMap");
                field_configMap.setAccessible(true);
                // The private configMap field is read through reflection and cast without a type
                // check to a string map.
                map = (Map<String,String>)field_configMap.get(obj_configs);

            Class cls_util = Class.forName("com.xiaomi.mgp.sdk.utils.SharedPreferencesUtil");
            Method getInstance = cls_util.getMethod("getInstance");
            getInstance.setAccessible(true);
            Object obj_util = getInstance.invoke(null);
            Method getString = cls_util.getMethod("getString",String.class);
            Method getLong = cls_util.getMethod("getLong",String.class,long.class);
            getString.setAccessible(true);
            // The user id is read with a default of 0 and concatenated into a string, so it is
            // never null; a missing value becomes "0".
            userId = "" + getLong.invoke(obj_util,"userId",0L);
                // The token can be null when nothing is stored, which the check after the catch
                // blocks handles.
                token = (String)getString.invoke(obj_util,"token");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(PeldaDexSDK.getInstance().getContext(),ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(),"R.string.peldadex_osdk_channel_error"),Toast.LENGTH_SHORT).show();
            return null;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "官网渠道不兼容，需要升级兼容"), Toast.LENGTH_SHORT).show();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "官网渠道不兼容，需要升级兼容"), Toast.LENGTH_SHORT).show();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "官网渠道不兼容，需要升级兼容"), Toast.LENGTH_SHORT).show();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "官网渠道不兼容，需要升级兼容"), Toast.LENGTH_SHORT).show();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "官网渠道不兼容，需要升级兼容"), Toast.LENGTH_SHORT).show();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "官网渠道异常，请确认当前渠道"), Toast.LENGTH_SHORT).show();
            return null;
        }

        // Any missing piece stops the cookie here with a toast, so the JSON below always has a
        // config map and a token.
        if (map == null || userId == null || token == null) {
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "官网渠道不兼容，需要升级兼容"), Toast.LENGTH_SHORT).show();
            return null;
        }
        // The web cookie combines the channel credentials, this SDK's user, app and channel
        // identifiers and the role details passed in.
        JSONObject webCookie = new JSONObject();
        webCookie.put("osdkAppid",map.get("appid"));
        webCookie.put("osdkKey",map.get("appkey"));
        webCookie.put("osdkUid",userId);
        webCookie.put("osdkToken",token);

        webCookie.put("u8UserID",PeldaDexSDK.getInstance().getUToken().getUserID());
        webCookie.put("u8Appname",PeldaDexSDK.getInstance().getAppName());
        webCookie.put("u8Appid",String.valueOf(PeldaDexSDK.getInstance().getAppID()));
        webCookie.put("u8Key",PeldaDexSDK.getInstance().getAppKey());
        webCookie.put("u8channelId",PeldaDexSDK.getInstance().getCurrChannel());

        webCookie.put("areaName",areaName);
        webCookie.put("roleId",roleId);
        webCookie.put("roleName",roleName);
        webCookie.put("serverID",serverId);
        webCookie.put("serverName",serverName);
        // The key pairs go into a separate JSON object, so they are encoded apart from the cookie
        // data.
        JSONObject keysObject = new JSONObject();
        keysObject.put("u8priKey",PeldaDexSDK.getInstance().getAppPrikey());
        keysObject.put("u8pubKey",PeldaDexSDK.getInstance().getAppPubkey());
        keysObject.put("osdkPriKey", map.get("CLIENT_PRIVATE_KEY"));
        keysObject.put("osdkPubKey",map.get("SERVER_PUBLIC_KEY"));
        HashMap<String,String> rtMap = new HashMap<String, String>();
        // Each JSON string is turned into bytes with the platform default charset, then
        // Base64-encoded into the "wps" and "kps" entries.
        rtMap.put("wps",Base64.encode(webCookie.toString().getBytes()));
        rtMap.put("kps",Base64.encode(keysObject.toString().getBytes()));
        return rtMap;
    }
}
