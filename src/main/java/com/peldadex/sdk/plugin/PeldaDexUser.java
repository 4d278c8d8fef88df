/*
 * Routes account actions to a user plugin obtained from PluginFactory, with SimpleDefaultUser as
 * the fallback when the factory returns none. init must run before other calls. Until then
 * userPlugin is null and each method returns without effect, with showAccountCenter and isSupport
 * returning false. Once init runs the field is non-null, so the null checks only cover calls made
 * before it. submitExtraData never delegates and only logs an error.
 */
package com.peldadex.sdk.plugin;

import com.peldadex.sdk.IUser;
import com.peldadex.sdk.UserExtraData;
import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.base.IAcquireAccountListener;
import com.peldadex.sdk.base.PluginFactory;
import com.peldadex.sdk.bean.BeanFactory;
import com.peldadex.sdk.impl.SimpleDefaultUser;
import com.peldadex.sdk.log.Log;

public class PeldaDexUser {

    public static PeldaDexUser instance;

    public IUser userPlugin;

    /**
     * Creates the instance lazily, without any locking.
     */
    public static PeldaDexUser getInstance() {

        if (instance == null) {
            instance = new PeldaDexUser();
        }
        return instance;
    }

    @SuppressWarnings("ConstantConditions")
    public void init() {
        // Casting a null factory result is allowed. A non-null object that is not an IUser would
        // throw ClassCastException.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);

        if (userPlugin == null) {
            // Thanks to this fallback, init never leaves userPlugin null.
            userPlugin = new SimpleDefaultUser();
        }

    }

    public void login() {

        if (userPlugin == null) {
            return;
        }

        userPlugin.login();

        // The login event is tracked right after handing off to the plugin, whether or not the
        // login later succeeds. It is skipped when init has not run.
        Analytics.track(BeanFactory.createLogin("165.63.2.1.2482"));

    }

    public void generateVisitor() {

        if (userPlugin == null) {
            return;
        }

        userPlugin.generateVisitor();
    }

    public void loginCustom(String customLoginType) {
        if (userPlugin == null) {
            return;
        }

        userPlugin.loginCustom(customLoginType);
    }

    public void logout() {
        if (userPlugin == null) {
            return;
        }

        userPlugin.logout();
    }

    public void postGiftCode(final String giftCode) {
        if (userPlugin == null) {
            return;
        }

        userPlugin.postGiftCode(giftCode);
    }

    public void openUserCenter() {
        if (userPlugin == null) {
            return;
        }

        userPlugin.openUserCenter();
    }

    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }

        userPlugin.switchLogin();
    }

    public void submitExtraData(UserExtraData userExtraData) {

        // Only logs. The extra data is neither stored nor forwarded.
        Log.e("PeldaDexSDK","no longer support for submit extra method!!!");
    }

    public void exit() {
        if (userPlugin == null) {
            return;
        }

        userPlugin.exit();
    }

    /**
     * Returns false before init, and otherwise whatever the plugin reports.
     */
    public boolean showAccountCenter() {
        if (userPlugin == null) {
            return false;
        }

        return userPlugin.showAccountCenter();
    }

    public void realNameRegister(){
        if (userPlugin == null) {
            return;
        }

        userPlugin.realNameRegister();
    }

    public void queryProducts(){
        if (userPlugin == null) {
            return;
        }

        userPlugin.queryProducts();
    }

    public void queryAntiAddiction(){
        if (userPlugin == null) {
            return;
        }

        userPlugin.queryAntiAddiction();
    }

    public void signInUser(UserExtraData userExtraData,boolean isCustom){
        if (userPlugin == null) {
            return;
        }

        userPlugin.signInUser(userExtraData,isCustom);
    }

    public void linkUser(){
        if (userPlugin == null) {
            return;
        }

        userPlugin.linkUser();
    }

    public void acquireAccountMessage(IAcquireAccountListener listener){
        if (userPlugin == null) {
            return;
        }

        // The listener goes to the plugin as given. Before init it is never invoked.
        userPlugin.acquireAccountMessage(listener);
    }

    /**
     * Lets callers ask whether the plugin supports a named method before calling it. Returns false
     * before init.
     */
    public boolean isSupport(String method){

        if (userPlugin == null){
            return false;
        }

        return userPlugin.isSupportMethod(method);
    }

}
