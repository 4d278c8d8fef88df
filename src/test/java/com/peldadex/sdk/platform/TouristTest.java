/*
 * Covers tourist login, binding a tourist to the channel account, the server's tourist settings
 * and PeldaDexVisitorID's rules. canTourist pushes its answer into the recorder as "tourist true"
 * or "tourist false" so await can match it. Bind results arrive as "bind 31001" on success and
 * "bind 31002" on refusal. The token's code then gives the reason: 1000, 1001, 1002 or 19. A
 * refused tourist login arrives as "login 5" with code 18.
 */
package com.peldadex.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.distributor.login.listener.CanTouristLoginListener;
import com.peldadex.sdk.distributor.report.PeldaDexVisitorID;
import com.peldadex.sdk.verify.UToken;

import org.junit.Test;

import standin.StandInServer;

/** Tourist check, tourist login, binding, the visitor id. */
public class TouristTest extends PlatformTestBase {

    void canTourist() {
        PeldaDexPlatform.getInstance().canTouristLogin(activity, new CanTouristLoginListener() {
            @Override
            public void onTouristResult(boolean canTourist) {
                rec.events.add("tourist " + canTourist);
            }
        });
    }

    UToken touristLogin() {
        PeldaDexPlatform.getInstance().touristLogin(activity);
        await("login 4");
        return rec.token;
    }

    void bind(String touristToken, String expected) {
        PeldaDexPlatform.getInstance().bindTouristLogin(activity, touristToken);
        await(expected);
    }

    @Test
    public void touristLogsInAndBindsToTheChannelAccount() {
        canTourist();
        await("tourist true");
        UToken tourist = touristLogin();
        assertTrue(tourist.isTouristAccount() && tourist.isFirstLogin());
        // A tourist login sets no SDK user id, and the token's extension carries this device's
        // visitor id.
        assertNull(PeldaDexSDK.getInstance().getSDKUserID());
        // the visitor id the server keeps is this device's
        assertEquals(PeldaDexVisitorID.getInstance().getID(), tourist.getExtension());

        // Binding keeps the same user id, makes the account a non-tourist and sets the SDK user id
        // from the channel.
        bind(tourist.getToken(), "bind 31001");
        assertEquals(tourist.getUserID(), rec.token.getUserID());
        assertFalse(rec.token.isTouristAccount());
        assertEquals(rec.token.getSdkUserID(), PeldaDexSDK.getInstance().getSDKUserID());

        // Binding a token that is already bound is refused with 1002. From then on tourist checks
        // answer false and tourist login fails with code 18.
        bind(rec.token.getToken(), "bind 31002");
        assertEquals(1002, rec.token.getCode());
        // a bound visitor is no tourist any more
        canTourist();
        await("tourist false");
        PeldaDexPlatform.getInstance().touristLogin(activity);
        await("login 5");
        assertEquals(18, rec.token.getCode());
    }

    @Test
    public void bindRefusesAWrongTouristOrAnExistingUser() {
        UToken tourist = touristLogin();
        // An unknown tourist token gives 1001. After a channel login the account already has its
        // own user, so binding gives 1000.
        bind("not-the-token", "bind 31002");
        assertEquals(1001, rec.token.getCode());

        login(); // the channel account now has its own user
        bind(tourist.getToken(), "bind 31002");
        assertEquals(1000, rec.token.getCode());
    }

    @Test
    public void serverSettingsRefuseTouristsAndBinding() {
        StandInServer.touristLoginAllowed = false;
        StandInServer.touristBindAllowed = false;
        // The server flags are static and shared by later tests, so finally restores them even
        // when an assert fails. With both off, tourist login fails with 18 and bind with 19.
        try {
            canTourist();
            await("tourist false");
            PeldaDexPlatform.getInstance().touristLogin(activity);
            await("login 5");
            assertEquals(18, rec.token.getCode());
            bind("any", "bind 31002");
            assertEquals(19, rec.token.getCode());
        } finally {
            StandInServer.touristLoginAllowed = true;
            StandInServer.touristBindAllowed = true;
        }
    }

    @Test
    public void visitorIdRules() {
        PeldaDexVisitorID visitor = PeldaDexVisitorID.getInstance();
        String id = visitor.getID();
        assertEquals(id, visitor.getID());
        // A null id is ignored. A true state adopts the given id. A false state with that id
        // replaces it once with a new id, which then stays stable across reads.
        visitor.updateVisitorState(null, false); // ignored
        assertEquals(id, visitor.getID());
        visitor.updateVisitorState("kept-id", true);
        assertEquals("kept-id", visitor.getID());
        visitor.updateVisitorState("kept-id", false); // a false state gives a new id once
        String next = visitor.getID();
        assertNotEquals("kept-id", next);
        assertEquals(next, visitor.getID());
    }
}
