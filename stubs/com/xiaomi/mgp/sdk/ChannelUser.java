/*
 * A plain stand-in for the channel's sign-in SDK, as the user plugin (PLUGIN_1). login() keeps the
 * device's channel account (a new uid + session on the first sign-in, stored in
 * utils.SharedPreferencesUtil) and hands its login data {"uid","session","appid"} to PeldaDexSDK.
 * Supports logout, showAccountCenter and openUserCenter only, so exitSDK ends in onGameExit and
 * loginCustom falls back to login.
 */
package com.xiaomi.mgp.sdk;

import android.widget.Toast;

import com.peldadex.sdk.IUser;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.UserExtraData;
import com.peldadex.sdk.base.IAcquireAccountListener;
import com.peldadex.sdk.log.Log;
import com.xiaomi.mgp.sdk.utils.SharedPreferencesUtil;

import java.security.SecureRandom;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelUser implements IUser {

    /** Test-only switch: the next sign-in is cancelled by the "user" (onResult 43). */
    public static boolean cancelNextLogin = false;

    public static final SecureRandom RANDOM = new SecureRandom();

    /** The signed-in account's login data, or null when signed out. */
    public String loginData() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        String session = sp.getString("token");
        if (session == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("uid", String.valueOf(sp.getLong("userId", 0)));
            data.put("session", session);
            data.put("appid", MiGameSdk.getInstance().getSdkConfigurations().configMap.get("appid"));
            return data.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Signs a new channel account in. */
    public String newAccount() {
        long uid = 10000000L + RANDOM.nextInt(90000000);
        SharedPreferencesUtil.getInstance().putAccount(uid, UUID.randomUUID().toString().replace("-", ""));
        return loginData();
    }

    public String signIn() {
        String data = loginData();
        return data != null ? data : newAccount();
    }

    private void toast(String text) {
        Toast.makeText(PeldaDexSDK.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void login() {
        if (cancelNextLogin) {
            cancelNextLogin = false;
            PeldaDexSDK.getInstance().onResult(43, "login cancelled");
            return;
        }
        PeldaDexSDK.getInstance().onLoginResult(signIn());
    }

    @Override
    public void generateVisitor() {
        Log.e("PeldaDexSDK", "channel: generateVisitor unsupported");
    }

    @Override
    public void loginCustom(String customLoginType) {
        Log.e("PeldaDexSDK", "channel: loginCustom unsupported");
    }

    @Override
    public void switchLogin() {
        PeldaDexSDK.getInstance().onSwitchAccount();
        PeldaDexSDK.getInstance().onSwitchAccount(newAccount());
    }

    /** The channel account is signed out. */
    @Override
    public void logout() {
        SharedPreferencesUtil.getInstance().clear();
        PeldaDexSDK.getInstance().onLogout();
    }

    @Override
    public void exit() {
        Log.e("PeldaDexSDK", "channel: exit unsupported");
    }

    @Override
    public void postGiftCode(String giftCode) {
        Log.e("PeldaDexSDK", "channel: postGiftCode unsupported");
    }

    @Override
    public void openUserCenter() {
        String data = loginData();
        toast(data == null ? "please login first" : "user center " + data);
    }

    @Override
    public boolean showAccountCenter() {
        String data = loginData();
        toast(data == null ? "please login first" : "account center " + data);
        return data != null;
    }

    @Override
    public void realNameRegister() {
        Log.e("PeldaDexSDK", "channel: realNameRegister unsupported");
    }

    /** The channel's whole catalog. */
    @Override
    public void queryProducts() {
        PeldaDexSDK.getInstance().onProductQueryResult(1, ChannelPay.products(ChannelPay.CATALOG.keySet()));
    }

    @Override
    public void queryAntiAddiction() {
        Log.e("PeldaDexSDK", "channel: queryAntiAddiction unsupported");
    }

    @Override
    public void signInUser(UserExtraData userExtraData, boolean isCustom) {
        toast(loginData() == null ? "please login first" : "welcome " + userExtraData.getRoleName());
    }

    @Override
    public void linkUser() {
        Log.e("PeldaDexSDK", "channel: linkUser unsupported");
    }

    /** The channel account's login data; signs one in when there is none. */
    @Override
    public void acquireAccountMessage(IAcquireAccountListener listener) {
        listener.onAcquireAccountResult(signIn());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "logout".equals(methodName) || "showAccountCenter".equals(methodName)
                || "openUserCenter".equals(methodName);
    }
}
