/*
 * Starts the PeldaDex platform once from init, then chooses between tourist login and a one-time
 * role-data submission followed by regular login, and forwards each Activity lifecycle callback to
 * the SDK after the base class handles it. Two booleans in the private SharedPreferences file
 * MiUnionSp carry state across launches: ExtraData marks that role data and login were sent, and
 * the login listener clears it on failure or cancel, while HavePermission marks that the delayed
 * permission report has run. init must run before onResume, because the preference helpers read
 * mActivity.
 */
package com.lanreLio.PayAgents.miunion;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.google.extra.platform.Utils;
import com.lanreLio.BasePayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.peldadex.sdk.UserExtraData;
import com.peldadex.sdk.PeldaDexOrder;
import com.peldadex.sdk.PeldaDexProduct;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.distributor.login.listener.CanTouristLoginListener;
import com.peldadex.sdk.platform.PeldaDexExitListener;
import com.peldadex.sdk.platform.PeldaDexInitListener;
import com.peldadex.sdk.platform.PeldaDexPlatform;
import com.peldadex.sdk.verify.UToken;

import java.util.Map;

/**
 * Links the PeldaDex SDK's init, login, exit and lifecycle calls to BasePayAgent; getPayType and
 * getPayAttribute both report 0.
 */
public class MiUnionAgent extends BasePayAgent {

    public String TAG = "MiUnionAgent";
    /**
     * Guards init so a second call returns true at once without registering listeners or starting
     * login again.
     */
    public boolean isInited = false;
    /**
     * Null until init stores the Activity; the preference helpers and the tourist-check callback
     * read it.
     */
    public Activity mActivity;

    /**
     * Returns defaultValue when the key was never written; throws if mActivity is still null.
     */
    private boolean getBoolenValue(String key, boolean defaultValue) {
        SharedPreferences preferences = mActivity.getSharedPreferences("MiUnionSp", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * apply makes the value visible to later reads in this process at once and writes it to disk
     * asynchronously, so the method returns before the write finishes.
     */
    private void putBoolenValue(String key, boolean value) {
        SharedPreferences preferences = mActivity.getSharedPreferences("MiUnionSp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    @Override
    public int getPayType() {
        return 0;
    }

    @Override
    public boolean init(Activity activity) {
        if (isInited) return true;
        mActivity = activity;
        PeldaDexPlatform.getInstance().init(activity, new PeldaDexInitListener() {
            @Override
            public void onFirstTouristLogin() {
                // Starts a tourist login on the Activity given to init, the same call the tourist
                // check below makes when tourists are allowed.
                PeldaDexPlatform.getInstance().touristLogin(activity);
            }

            @Override
            public void onInitResult(int code, String msg) {
                Log.i(TAG, "init result.code:" + code + ";msg:" + msg);
                // Only codes 1 and 2 are logged by name; any other code is logged only by the line
                // above, and isInited does not depend on this result.
                switch (code) {
                    case 1:
                        Log.i(TAG, "初始化成功");
                        break;
                    case 2:
                        Log.i(TAG, "初始化失败");
                        break;
                }
            }

            @Override
            public void onLoginResult(int code, UToken uToken) {
                // Code 4 logs the user ID, while 5 and 43 log failure and cancel and clear
                // ExtraData; other codes do nothing.
                switch (code) {
                    case 4:
                        Log.i(TAG, "登录成功,欢迎:" + uToken.getUserID());
                        break;
                    case 5:
                        // The token may be null here; when present, its code picks one of five
                        // detail messages, and any other code adds none before the generic failure
                        // line.
                        if (uToken != null) {
                            int errorCode = uToken.getCode();
                            if (errorCode == 18) {
                                Log.i(TAG, "不允许游客登录");
                            } else if (errorCode == 19) {
                                Log.i(TAG, "不允许游客绑定");
                            } else if (errorCode == 1000) {

                                Log.i(TAG, "用户已存在");

                            } else if (errorCode == 1001) {

                                Log.i(TAG, "用户游客信息不能对应");

                            } else if (errorCode == 1002) {

                                Log.i(TAG, "账户已经被绑定");
                            }
                        }
                        Log.i(TAG, "登录失败");
                        // The next launch tries the role data and login again.
                        putBoolenValue("ExtraData", false);
                        break;
                    case 43:
                        Log.i(TAG, "登录取消");
                        putBoolenValue("ExtraData", false);
                        break;
                }
            }

            @Override
            public void onRechargeResult(int code, PeldaDexOrder order) {
            }

            @Override
            public void onShareResult(int code, String msg) {
            }

            @Override
            public void onResult(int code, String msg) {
            }

            @Override
            public void onLogout(int code, String msg) {
                PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onSwitchAccount(UToken token) {

            }

            @Override
            public void onTouristBindResult(int code, UToken token) {

            }

            @Override
            public void onPrivacyResult(int code, String msg) {

            }

            @Override
            public void onFetchProductsResult(int code, Map<String, PeldaDexProduct> products) {
            }

            @Override
            public void onSinglePayResult(int code, PeldaDexOrder order) {

            }

            @Override
            public void onPayResult(int code, String msg) {
            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onCustomInitResult(String response) {

            }
        });

        // The SDK's onCreate is forwarded here, since none of this class's lifecycle overrides
        // handle onCreate.
        PeldaDexSDK.getInstance().onCreate();

        // Routes the game's exit through the SDK: the default exit opens only from onGameExit, so
        // if the SDK never calls it, the game does not exit that way.
        PayManager.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                PeldaDexPlatform.getInstance().exitSDK(new PeldaDexExitListener() {
                    @Override
                    public void onGameExit() {
                        PayManager.getInstance().openDefaultExit();
                    }
                });
            }
        });
        // The answer picks the login path: tourist login when allowed, otherwise a regular login
        // gated by the stored ExtraData flag.
        PeldaDexPlatform.getInstance().canTouristLogin(mActivity, new CanTouristLoginListener() {
            @Override
            public void onTouristResult(boolean canTourist) {
                if (canTourist) {
                    PeldaDexPlatform.getInstance().touristLogin(mActivity);
                } else {
                    // Submit role data and log in only once
                    if (!getBoolenValue("ExtraData", false)) {
                        // Role data is a fixed first-level record on server 1; Utils.get_lsn()
                        // supplies both the role ID and the role name.
                        UserExtraData data = new UserExtraData();
                        data.setDataType(2);
                        data.setMoneyNum(100); // 游戏内货币
                        // Milliseconds become whole seconds by integer division, for example 5,123
                        // ms gives 5.
                        data.setRoleCreateTime(System.currentTimeMillis() / 1000);
                        data.setRoleID(Utils.get_lsn());
                        data.setRoleName(Utils.get_lsn());
                        data.setRoleLevel("1");
                        data.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
                        data.setServerID(1); // 服的id，需要数字
                        data.setServerName("server_10"); // 服务器名称
                        PeldaDexPlatform.getInstance().submitExtraData(data);
                        PeldaDexPlatform.getInstance().login(activity);
                        // The flag is written as soon as the calls return; a failed or cancelled
                        // login clears it again, so only a later launch after a success skips both.
                        putBoolenValue("ExtraData", true);
                    }
                }
            }
        });
        // Set as soon as the calls are issued, without waiting for onInitResult, so later init
        // calls return true even after the SDK reports code 2.
        isInited = true;
        return true;
    }

    @Override
    public void pay(Activity activity, PayParams params) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each lifecycle override lets BasePayAgent handle the event first and then calls the
        // matching PeldaDexSDK method.
        super.onActivityResult(activity, requestCode, resultCode, data);
        PeldaDexSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        PeldaDexSDK.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PeldaDexSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        PeldaDexSDK.getInstance().onPause();
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        PeldaDexSDK.getInstance().onRestart();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        PeldaDexSDK.getInstance().onResume();
        // Report the permissions as granted to the SDK once, after a delay
        if (!getBoolenValue("HavePermission", false)) {
            // The Handler posts to the calling thread's Looper, so the report runs 20000 ms (20 s)
            // later; because the flag is written only when a report runs, each resume within that
            // window queues another report.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Request code 100 and both permissions marked PERMISSION_GRANTED go straight
                    // to the SDK; no system permission prompt is shown here.
                    PeldaDexSDK.getInstance().onRequestPermissionResult(100,
                            new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
                    // Once set, resumes on every later launch skip the report, since the flag
                    // lives in SharedPreferences.
                    putBoolenValue("HavePermission", true);
                }
            }, 20000);
        }
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        PeldaDexSDK.getInstance().onStart();
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        PeldaDexSDK.getInstance().onStop();
    }

    @Override
    public String getFeeInfoFileName() {
        return null;
    }

    @Override
    public int getPayAttribute() {
        return 0;
    }
}
