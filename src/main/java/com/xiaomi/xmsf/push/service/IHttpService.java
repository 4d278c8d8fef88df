/*
 * Declares a cross-process binder interface with one call, request(uri, map), which returns a
 * String. Stub.asInterface hands back the local implementation when the binder lives in the same
 * process and wraps it in a Proxy otherwise. Proxy writes the interface token, the uri and the
 * map, then sends FIRST_CALL_TRANSACTION and reads an exception marker followed by the string
 * result. onTransact on the service side reads the same fields in the same order, so both sides
 * must change together.
 */
package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IHttpService extends IInterface {
    String request(String uri, Map map) throws RemoteException;

    public static abstract class Stub extends Binder implements IHttpService {
        /**
         * queryLocalInterface finds a local object only when the descriptor matches; a null binder
         * gives null instead of a Proxy.
         */
        public static IHttpService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.xiaomi.xmsf.push.service.IHttpService");
            if (!(localInterface instanceof IHttpService)) {
                return new Proxy(binder);
            }
            return (IHttpService) localInterface;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.FIRST_CALL_TRANSACTION:
                    data.enforceInterface("com.xiaomi.xmsf.push.service.IHttpService");
                    // Arguments are read in the order Proxy wrote them, uri then map, with map
                    // values loaded through Stub's class loader.
                    String result = request(data.readString(), data.readHashMap(Stub.class.getClassLoader()));
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.xiaomi.xmsf.push.service.IHttpService");
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IHttpService {
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Blocks until the remote side replies. A remote failure surfaces as an exception from
             * readException, and readString is then never reached.
             */
            public String request(String uri, Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IHttpService");
                    data.writeString(uri);
                    data.writeMap(map);
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled in the finally block whether transact succeeds or
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
