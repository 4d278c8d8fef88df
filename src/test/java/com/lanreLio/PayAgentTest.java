package com.lanreLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import com.lanreLio.PayAgents.miunion.MiUnionAgent;
import com.norneVio.ADAgents.TopOnAdManager;
import com.peldadex.sdk.PeldaDexSDK;
import com.selnoVio.GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** MiUnionAgent made and driven by PayManager from the game activity. */
@RunWith(RobolectricTestRunner.class)
public class PayAgentTest {

    /** The SDK core, recording which lifecycle calls reach it. */
    static class RecordingSDK extends PeldaDexSDK {
        List<String> calls = new ArrayList<>();

        /**
         * Takes the loaded instance's application and develop info, so config reads such as
         * PAY_AGENT and the TopOn ids keep working through the recording copy.
         */
        RecordingSDK(PeldaDexSDK loaded) {
            application = loaded.application;
            developInfo = loaded.developInfo;
        }

        /**
         * Each override logs a short name and then runs the real SDK method, so behaviour is
         * unchanged.
         */
        public void onLoginResult(String data) { calls.add("channelLogin"); super.onLoginResult(data); }
        public void onStart() { calls.add("start"); super.onStart(); }
        public void onResume() { calls.add("resume"); super.onResume(); }
        public void onPause() { calls.add("pause"); super.onPause(); }
        public void onStop() { calls.add("stop"); super.onStop(); }
        public void onRestart() { calls.add("restart"); super.onRestart(); }
        public void onDestroy() { calls.add("destroy"); super.onDestroy(); }
        public void onNewIntent(Intent i) { calls.add("newIntent"); super.onNewIntent(i); }
        public void onActivityResult(int req, int res, Intent d) { calls.add("result"); super.onActivityResult(req, res, d); }
        public void onRequestPermissionResult(int c, String[] p, int[] g) { calls.add("permissions"); super.onRequestPermissionResult(c, p, g); }
    }

    RecordingSDK sdk;
    PeldaDexSDK loaded;

    @BeforeClass
    public static void server() {
        standin.StandInServer.start();
    }

    @Before
    public void setUp() {
        // Clearing both singletons makes each test's GameActivity run a fresh init rather than a
        // repeat one.
        PayManager.mInstance = null;
        TopOnAdManager.mInstance = null;
        // a kept channel: no channel fetch from these launches
        RuntimeEnvironment.getApplication().getSharedPreferences("topon", 0).edit().putString("myChannel", "ch_test").commit();
        loaded = PeldaDexSDK.getInstance();
        sdk = new RecordingSDK(loaded);
        PeldaDexSDK.instance = sdk;
    }

    @After
    public void tearDown() {
        PeldaDexSDK.instance = loaded;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Polls up to tries times. Each try sleeps 50 ms so work on other threads can progress, then
     * runs due main looper tasks; 100 tries is about five seconds. It returns the last check, so a
     * timeout yields false.
     */
    static boolean waitFor(int tries, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < tries && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        return condition.getAsBoolean();
    }

    SharedPreferences miUnionSp(Activity activity) {
        return activity.getSharedPreferences("MiUnionSp", 0);
    }

    @Test
    public void gameActivityInitsMiUnionAgentOnce() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        MiUnionAgent agent = (MiUnionAgent) PayManager.getInstance().mPayAgent;
        assertTrue(agent.isInited);
        assertSame(game, agent.mActivity);
        assertNotNull(sdk.listener);
        assertNotNull(PayManager.getInstance().mOpenExitGameCallback);
        assertTrue(waitFor(100, () -> sdk.getUToken() != null && sdk.getUToken().isTouristAccount()));
        assertFalse(sdk.calls.contains("channelLogin"));

        // Nulling the callback and calling init again shows that a second init returns true
        // without registering the exit callback anew.
        PayManager.getInstance().mOpenExitGameCallback = null;
        assertTrue(PayManager.getInstance().init(game));
        assertNull(PayManager.getInstance().mOpenExitGameCallback);
    }

    @Test
    public void withoutTouristLoginTheChannelLoginRunsOnFirstLaunchOnly() throws Exception {
        standin.StandInServer.touristLoginAllowed = false;
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            assertTrue(waitFor(100, () -> sdk.calls.contains("channelLogin")));
            // After the channel login the agent stores ExtraData in MiUnionSp, and that flag
            // outlives the PayManager reset below.
            assertTrue(miUnionSp(game).getBoolean("ExtraData", false));
            sdk.calls.clear();
            PayManager.mInstance = null;
            Robolectric.buildActivity(GameActivity.class).setup();
            // About one second of polling with no channel login shows that the second launch read
            // the kept flag.
            assertFalse(waitFor(20, () -> sdk.calls.contains("channelLogin")));
        } finally {
            standin.StandInServer.touristLoginAllowed = true;
        }
    }

    @Test
    public void lifecycleReachesTheSdkAndPermissionsAreReportedOnce() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(sdk.calls.contains("start"));
        assertTrue(sdk.calls.contains("resume"));
        // Nothing is reported at 19 seconds and the permission result is reported by 20 seconds,
        // so the report comes between 19 and 20 seconds after setup.
        idle(19000);
        assertFalse(sdk.calls.contains("permissions"));
        idle(1000);
        assertTrue(sdk.calls.contains("permissions"));
        assertTrue(miUnionSp(controller.get()).getBoolean("HavePermission", false));

        sdk.calls.clear();
        // Drives a full cycle. Android runs onStart after onRestart, which is why start sits
        // between restart and resume in the expected list.
        controller.pause().stop().restart().resume().newIntent(new Intent());
        GameActivity game = controller.get();
        game.startActivityForResult(new Intent("pick"), 1);
        // Delivers a result for the started activity, so onActivityResult runs and reaches the SDK
        // as result.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_OK, null);
        // Another 20 seconds pass and the expected list holds no second permissions entry, so the
        // report is not repeated.
        idle(20000);
        controller.pause().stop().destroy();
        assertEquals(List.of("pause", "stop", "restart", "start", "resume", "newIntent", "result",
                "pause", "stop", "destroy"), sdk.calls);
    }

    @Test
    public void backKeyAsksTheSdkThenConfirmFinishes() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertTrue(waitFor(100, () -> sdk.getUToken() != null));
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The back press leads to a confirm dialog with this message; its positive button finishes
        // the game activity.
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void withoutAnAgentTheDefaultExitRunsAndCancelKeepsTheGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without a PAY_AGENT entry, init makes no agent and returns false.
        sdk.developInfo.remove("PAY_AGENT");
        assertFalse(PayManager.getInstance().init(activity));
        assertNull(PayManager.getInstance().mPayAgent);
        // exitGame still shows a confirm dialog without an agent. Pressing its negative button
        // closes the dialog and leaves the activity running.
        PayManager.getInstance().exitGame(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
