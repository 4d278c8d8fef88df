package com.peldadex.sdk.utils.network;

/**
 * Outcome of a Connection request: OK only for HTTP 200.
 */
public enum NetworkSuccessStatus {
    OK,
    IO_ERROR
}
