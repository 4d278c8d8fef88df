package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with one one-way call that sends a single string.
 */
public interface IStatService extends IInterface {
    void record(String bundleId) throws RemoteException;

    abstract class Stub extends Binder implements IStatService {
        public static IStatService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.xiaomi.xmsf.push.service.IStatService");
            // Same lookup as IHttpService: same-process objects are used directly, others go
            // through a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IStatService)) {
                return new Proxy(iBinder);
            }
            return (IStatService) queryLocalInterface;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    parcel.enforceInterface("com.xiaomi.xmsf.push.service.IStatService");
                    // Nothing is written to the reply, because the proxy sends one-way and passes
                    // no reply parcel.
                    record(parcel.readString());
                    return true;
                case 1598968902:
                    parcel2.writeString("com.xiaomi.xmsf.push.service.IStatService");
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        public static class Proxy implements IStatService {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void record(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IStatService");
                    data.writeString(str);
                    // Flag 1 is IBinder.FLAG_ONEWAY. The call returns without waiting for record
                    // to run, so exceptions thrown by record are never returned to this caller.
                    this.remote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
