/*
 * Declares a one-way binder interface with a single record(bundleId) call. It follows the same
 * Stub and Proxy pattern as IHttpService. Proxy writes the interface token and bundleId and sends
 * FIRST_CALL_TRANSACTION with FLAG_ONEWAY, so no reply parcel is used. onTransact reads the token
 * and then the string in that same order before calling record.
 */
package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStatService extends IInterface {
    void record(String bundleId) throws RemoteException;

    abstract class Stub extends Binder implements IStatService {
        /**
         * Returns the in-process implementation directly when the descriptor matches; otherwise it
         * returns a Proxy, and null for a null binder.
         */
        public static IStatService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.xiaomi.xmsf.push.service.IStatService");
            if (!(localInterface instanceof IStatService)) {
                return new Proxy(binder);
            }
            return (IStatService) localInterface;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.FIRST_CALL_TRANSACTION:
                    data.enforceInterface("com.xiaomi.xmsf.push.service.IStatService");
                    // Nothing is written to reply, because the one-way proxy passes no reply
                    // parcel to read from.
                    record(data.readString());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.xiaomi.xmsf.push.service.IStatService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IStatService {
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void record(String bundleId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IStatService");
                    data.writeString(bundleId);
                    // One-way: the call returns without waiting for record to run, so exceptions
                    // thrown by record are never returned to this caller.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Only one parcel is obtained, since a one-way call has no reply to receive.
                    data.recycle();
                }
            }
        }
    }
}
