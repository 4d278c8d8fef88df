package com.peldadex.sdk.utils.network;

/**
 * Body type of a POST made by Connection.
 */
public enum ContentType {
    URLENCODED,
    JSON
}
