package com.peldadex.sdk;

import com.peldadex.sdk.base.IAcquireAccountListener;

/**
 * The user plugin (plugin type 1). Optional methods are only called when isSupportMethod says so.
 */
public interface IUser {

    void login();

    void generateVisitor();

    void loginCustom(String customLoginType);

    void switchLogin();

    void logout();

    void exit();

    void postGiftCode(String giftCode);

    void openUserCenter();

    boolean showAccountCenter();

    void realNameRegister();

    void queryProducts();

    void queryAntiAddiction();

    void signInUser(UserExtraData userExtraData, boolean isCustom);

    void linkUser();

    void acquireAccountMessage(IAcquireAccountListener listener);

    boolean isSupportMethod(String methodName);
}
