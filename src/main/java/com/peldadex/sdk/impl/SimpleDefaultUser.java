/*
 * Acts as a user plugin with no channel behind it. Each call that would start an account flow goes
 * through channelMissing: login, visitor generation, custom login, switch, sign-in, link and
 * account query. channelMissing logs and reports code 5 to the SDK. The remaining methods only log
 * or return false.
 */
package com.peldadex.sdk.impl;

import com.peldadex.sdk.IUser;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.UserExtraData;
import com.peldadex.sdk.base.IAcquireAccountListener;
import com.peldadex.sdk.log.Log;
import com.peldadex.sdk.utils.ResourceHelper;

/**
 * The user plugin used when the settings name none: it supports no optional method, and every
 * sign-in style call reports that the channel is missing (onResult 5).
 */
public class SimpleDefaultUser implements IUser {

    private void channelMissing(String method) {
        Log.e("PeldaDexSDK", "SimpleDefaultUser: no channel for " + method);
        // The message is looked up by resource name through ResourceHelper. That returns the
        // "R.string..." text itself when the context is null or the app defines no such string.
        PeldaDexSDK.getInstance().onResult(5, ResourceHelper.getStringByIdentifier(
                PeldaDexSDK.getInstance().getContext(), "R.string.peldadex_osdk_channel_error"));
    }

    @Override
    public void login() {
        channelMissing("login");
    }

    @Override
    public void generateVisitor() {
        channelMissing("generateVisitor");
    }

    @Override
    public void loginCustom(String customLoginType) {
        channelMissing("loginCustom");
    }

    @Override
    public void switchLogin() {
        channelMissing("switchLogin");
    }

    @Override
    public void logout() {
        Log.d("PeldaDexSDK", "SimpleDefaultUser logout unsupported");
    }

    @Override
    public void exit() {
        Log.d("PeldaDexSDK", "SimpleDefaultUser exit");
    }

    @Override
    public void postGiftCode(String giftCode) {
        Log.d("PeldaDexSDK", "SimpleDefaultUser postGiftCode unsupported");
    }

    @Override
    public void openUserCenter() {
        Log.d("PeldaDexSDK", "SimpleDefaultUser openUserCenter unsupported");
    }

    @Override
    public boolean showAccountCenter() {
        // No account center exists here, so this always answers false.
        return false;
    }

    @Override
    public void realNameRegister() {
        Log.d("PeldaDexSDK", "SimpleDefaultUser realNameRegister unsupported");
    }

    @Override
    public void queryProducts() {
        Log.d("PeldaDexSDK", "SimpleDefaultUser queryProducts unsupported");
    }

    @Override
    public void queryAntiAddiction() {
        Log.d("PeldaDexSDK", "SimpleDefaultUser queryAntiAddiction unsupported");
    }

    @Override
    public void signInUser(UserExtraData userExtraData, boolean isCustom) {
        channelMissing("signInUser");
    }

    @Override
    public void linkUser() {
        channelMissing("linkUser");
    }

    @Override
    public void acquireAccountMessage(IAcquireAccountListener listener) {
        // The listener is never called; the failure goes out only through onResult.
        channelMissing("acquireAccountMessage");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // False for every name, so callers that check support skip the optional calls.
        return false;
    }
}
