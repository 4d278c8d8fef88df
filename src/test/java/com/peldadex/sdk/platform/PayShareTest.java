/*
 * Checks pay, payCustom, product queries, the share calls and the user plugin's pages through
 * PeldaDexPlatform. The results come from the channel stubs, not from StandInServer.
 * ChannelPay.nextAnswer chooses the code of the next pay callback; the base class resets it to 11
 * before each test. The tests compare the codes, messages and product maps that the recorder
 * keeps.
 */
package com.peldadex.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.ShareParams;
import com.peldadex.sdk.UserExtraData;
import com.peldadex.sdk.plugin.PeldaDexPay;
import com.xiaomi.mgp.sdk.ChannelPay;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Billing, products, sharing, the user plugin's pages. */
public class PayShareTest extends PlatformTestBase {

    /**
     * Every order uses product coin_60 at price 600; only the order id differs.
     */
    PayParams order(String id) {
        PayParams params = new PayParams();
        params.setOrderID(id);
        params.setProductId("coin_60");
        params.setPrice(600);
        return params;
    }

    @Test
    public void billingAnswersUnpaidUnlessATestSaysOtherwise() {
        // Before a channel login, pay still reports 11, with a message naming the missing login.
        PeldaDexPlatform.getInstance().pay(activity, order("o0"));
        await("pay 11");
        assertEquals("channel account not logged in", rec.payMsg);

        login();
        PayParams params = order("o1");
        PeldaDexPlatform.getInstance().pay(activity, params);
        await("pay 11");
        assertEquals("order o1 unpaid", rec.payMsg);
        // The SDK keeps the caller's own PayParams object as the current order.
        assertSame(params, PeldaDexPay.getInstance().getCurrPayParams());

        // nextAnswer makes the channel answer the next pay with this code. payCustom stores its
        // extra string as the order's extension.
        ChannelPay.nextAnswer = 10;
        PeldaDexPlatform.getInstance().payCustom(activity, order("o2"), "extra");
        await("pay 10");
        assertEquals("extra", PeldaDexPay.getInstance().getCurrPayParams().getExtension());

        ChannelPay.nextAnswer = 33;
        PeldaDexPlatform.getInstance().pay(activity, order("o3"));
        await("pay 33");
    }

    @Test
    public void productsForTheAskedIds() {
        // Only ids in the channel catalogue come back: code 1 with the known ones, and code 2 with
        // an empty map when none match. queryProducts returns the whole catalogue.
        PeldaDexPlatform.getInstance().fetchProducts(activity, Arrays.asList("coin_60", "unknown"));
        await("products 1");
        assertEquals("[coin_60]", rec.products.keySet().toString());
        assertEquals("6.00", rec.products.get("coin_60").price);

        PeldaDexPlatform.getInstance().fetchProducts(activity, Arrays.asList("unknown"));
        await("products 2");
        assertTrue(rec.products.isEmpty());

        PeldaDexPlatform.getInstance().queryProducts(activity);
        await("products 1");
        assertEquals(ChannelPay.CATALOG.keySet(), rec.products.keySet());
    }

    @Test
    public void shareWhereTheChannelHasIt() {
        ShareParams params = new ShareParams();
        // A share with a title reports 22, and the link and photo forms report 24. A ShareParams
        // without a title reports 23.
        params.title = "title";
        PeldaDexPlatform.getInstance().share(activity, params);
        await("share 22");
        PeldaDexPlatform.getInstance().shareLink(activity, params);
        await("share 24");
        PeldaDexPlatform.getInstance().sharePhoto(activity, params);
        await("share 24");
        PeldaDexPlatform.getInstance().share(activity, new ShareParams());
        await("share 23");
    }

    @Test
    public void userCenterPagesNeedTheChannelAccount() {
        // Each page needs the channel login. After it, the channel's results appear as toasts,
        // checked here by prefix or in full.
        PeldaDexPlatform.getInstance().openUserCenter();
        idle();
        assertEquals("please login first", ShadowToast.getTextOfLatestToast());

        login();
        PeldaDexPlatform.getInstance().openUserCenter();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("user center {\"uid\""));
        PeldaDexPlatform.getInstance().showAccountCenter();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("account center"));
        UserExtraData role = new UserExtraData();
        role.setRoleName("Bob");
        PeldaDexPlatform.getInstance().signInUser(activity, role, false);
        idle();
        assertEquals("welcome Bob", ShadowToast.getTextOfLatestToast());
    }
}
