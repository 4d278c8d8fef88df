/*
 * A BaseReporter whose deliveries are tagged "gdt". getInstance lazily builds one shared instance
 * under the class lock.
 */
package com.peldadex.sdk.impl;

/**
 * The GDT ad platform's reporter (ReportSDK key ReportSDK.Report_ads_gdt).
 */
public class GDTReporter extends BaseReporter {

    public static GDTReporter mInstance;

    public static synchronized GDTReporter getInstance() {
        if (mInstance == null) {
            mInstance = new GDTReporter();
        }
        return mInstance;
    }

    @Override
    public String getPlatform() {
        return "gdt";
    }
}
