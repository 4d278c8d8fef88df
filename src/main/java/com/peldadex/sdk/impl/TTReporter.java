/*
 * A lazily created single instance whose only own behaviour is naming its platform "tt"; the rest
 * comes from BaseReporter.
 */
package com.peldadex.sdk.impl;

/**
 * The TT ad platform's reporter (ReportSDK key ReportSDK.Report_ads_tt).
 */
public class TTReporter extends BaseReporter {

    public static TTReporter mInstance;

    /**
     * Synchronized so that threads making the first call at the same time still create only one
     * instance.
     */
    public static synchronized TTReporter getInstance() {
        if (mInstance == null) {
            mInstance = new TTReporter();
        }
        return mInstance;
    }

    @Override
    public String getPlatform() {
        return "tt";
    }
}
