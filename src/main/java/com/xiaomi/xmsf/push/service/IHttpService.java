package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface with one call, transaction code 1, which sends a URI and a map and returns the
 * remote side's string result.
 */
public interface IHttpService extends IInterface {
    String request(String uri, Map map) throws RemoteException;

    public static abstract class Stub extends Binder implements IHttpService {
        public static IHttpService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.xiaomi.xmsf.push.service.IHttpService");
            // A local object of this type means the caller is in the same process and it is used
            // directly; anything else is wrapped in a Proxy that marshals over the binder.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IHttpService)) {
                return new Proxy(iBinder);
            }
            return (IHttpService) queryLocalInterface;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    parcel.enforceInterface("com.xiaomi.xmsf.push.service.IHttpService");
                    // Read order must match Proxy.request: interface token, then string, then map.
                    // The map is read with this class's loader so its values can be unparcelled.
                    String request = request(parcel.readString(), parcel.readHashMap(Stub.class.getClassLoader()));
                    parcel2.writeNoException();
                    parcel2.writeString(request);
                    return true;
                // This is Binder's interface-descriptor query, answered with the descriptor string
                // without calling request.
                case 1598968902:
                    parcel2.writeString("com.xiaomi.xmsf.push.service.IHttpService");
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        public static class Proxy implements IHttpService {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String request(String str, Map map) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.xiaomi.xmsf.push.service.IHttpService");
                    obtain.writeString(str);
                    obtain.writeMap(map);
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows an exception the remote side wrote before the result, so readString
                    // runs only on success.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
