package com.peldadex.sdk.utils.network;

/**
 * What Connection.execute returns: the status and, on OK, the body.
 */
public class RequestResult {

    public NetworkSuccessStatus mStatus;
    public String mContent;

    public NetworkSuccessStatus getStatus() {
        return mStatus;
    }

    public String getContent() {
        return mContent;
    }
}
