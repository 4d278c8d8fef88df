/*
 * Holds one login outcome. The success constructor sets suc, sets code to 1 and fills the account
 * and token fields. The other two constructors leave suc false and keep only a failure code. The
 * tourist flag is set afterwards through its setter.
 */
package com.peldadex.sdk.verify;

/**
 * The SDK server's answer to a login: the SDK account and its token, or the failure code.
 */
public class UToken {

    public boolean suc;
    public String userID;
    public String sdkUserID;
    public String token;
    public String extension;
    public int code;
    public boolean touristAccount;
    public boolean firstLogin;

    /**
     * Leaves code at 0 and every string field null.
     */
    public UToken() {
        this.suc = false;
    }

    /**
     * A failure with the given code; the account and token fields stay null.
     */
    public UToken(int code) {
        this.suc = false;
        this.code = code;
    }

    /**
     * touristAccount stays false here; a tourist login is marked with setTouristAccount after
     * construction.
     */
    public UToken(String userID, String sdkUserID, String token, String extension, boolean firstLogin) {
        this.suc = true;
        this.code = 1;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.token = token;
        this.extension = extension;
        this.firstLogin = firstLogin;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }

    public int getCode() {
        return code;
    }

    public boolean isTouristAccount() {
        return touristAccount;
    }

    public void setTouristAccount(boolean touristAccount) {
        this.touristAccount = touristAccount;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    @Override
    public String toString() {
        // The extension value is left out of this text.
        return "UToken [suc=" + suc + ",code=" + code + ",userID=" + userID + ",sdkUserID=" + sdkUserID
                + ",token=" + token + ",tourist=" + touristAccount + ",firstLogin=" + firstLogin + "]";
    }
}
