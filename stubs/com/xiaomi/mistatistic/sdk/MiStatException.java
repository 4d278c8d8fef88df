/*
 * A small working replacement of the MiStat statistics SDK's exception (no upload service here):
 * thrown by MiStatInterface where its callers expect it.
 */
package com.xiaomi.mistatistic.sdk;

public class MiStatException extends Exception {

    public MiStatException(String message) {
        super(message);
    }
}
