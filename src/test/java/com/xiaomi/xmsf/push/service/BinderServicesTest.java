/*
 * Exercises the IHttpService and IStatService binder stubs within one process. asInterface hands
 * back a stub that attached its interface as is, and wraps one that did not in a Proxy, whose
 * calls go through Parcels and the stub's transaction handling. The two test classes implement the
 * service methods directly, so a result can be checked on both sides of the Proxy.
 */
package com.xiaomi.xmsf.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two binder interfaces, local and through a Proxy. */
@RunWith(RobolectricTestRunner.class)
public class BinderServicesTest {

    static class HttpService extends IHttpService.Stub {
        HttpService(boolean local) {
            if (local) {
                // Registering the descriptor lets asInterface find this object locally and skip
                // the Proxy.
                attachInterface(this, "com.xiaomi.xmsf.push.service.IHttpService");
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public String request(String uri, Map map) {
            return uri + "?" + map.get("k");
        }
    }

    static class StatService extends IStatService.Stub {
        String recorded;

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void record(String bundleId) {
            recorded = bundleId;
        }
    }

    @Test
    public void httpServiceLocalAndThroughProxy() throws Exception {
        HttpService local = new HttpService(true);
        assertSame(local, IHttpService.Stub.asInterface(local));

        // Without attachInterface the caller gets a Proxy, so the map is written to a Parcel and
        // read back before request sees it.
        IHttpService proxy = IHttpService.Stub.asInterface(new HttpService(false));
        assertTrue(proxy instanceof IHttpService.Stub.Proxy);
        Map<String, String> map = new HashMap<>();
        map.put("k", "v");
        assertEquals("/path?v", proxy.request("/path", map));
    }

    @Test
    public void statServiceRecordsThroughProxyAndAnswersDescriptor() throws Exception {
        StatService stat = new StatService();
        // StatService never attaches its interface, so even in-process asInterface wraps it in a
        // Proxy.
        IStatService proxy = IStatService.Stub.asInterface(stat);
        assertTrue(proxy instanceof IStatService.Stub.Proxy);
        proxy.record("com.game");
        assertEquals("com.game", stat.recorded);

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION is answered with the interface descriptor string, read back from
        // the start of reply.
        stat.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
        reply.setDataPosition(0);
        assertEquals("com.xiaomi.xmsf.push.service.IStatService", reply.readString());
        data.recycle();
        reply.recycle();
    }
}
