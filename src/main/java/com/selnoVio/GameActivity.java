/*
 * Starts the game screen. It publishes itself to VigameLoader and shows an empty, focusable
 * FrameLayout. It then starts PayManager, followed by the TopOn ad manager with the app id and key
 * read from the PeldaDexSDK config. Every lifecycle callback goes to PayManager, while only
 * resume, pause and destroy also reach the ad manager. The back key is handed to PayManager's exit
 * flow instead of closing the activity.
 */
package com.selnoVio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.lanreLio.PayManager;
import com.norneVio.ADAgents.TopOnAdManager;
import com.peldadex.sdk.PeldaDexSDK;

/**
 * The launcher activity: a plain game view that the ads are put over. It starts the pay agent
 * (through PayManager) and the ad manager, and forwards the lifecycle to both.
 */
public class GameActivity extends Activity {
    public static final String TAG = "GameActivity";
    public FrameLayout mGameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before either manager starts, so the loader already points at this activity
        // during their init.
        VigameLoader.mActivity = this;
        mGameLayout = new FrameLayout(this);
        mGameLayout.setFocusable(true);
        mGameLayout.setFocusableInTouchMode(true);
        setContentView(mGameLayout);

        // PayManager starts before the ad manager. A missing TOPON_APPID or TOPON_APPKEY is passed
        // on as an empty string.
        PayManager.getInstance().init(this);
        PeldaDexSDK sdk = PeldaDexSDK.getInstance();
        TopOnAdManager.getInstance().init(this, sdk.getString("TOPON_APPID", ""), sdk.getString("TOPON_APPKEY", ""),
                new TopOnAdManager.OnInitCallback() {
                    @Override
                    public void onInited() {
                        VigameLog.i(TAG, "ad sdk inited");
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        PayManager.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PayManager.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayManager.getInstance().onResume(this);
        TopOnAdManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PayManager.getInstance().onPause(this);
        TopOnAdManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PayManager.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayManager.getInstance().onDestroy(this);
        TopOnAdManager.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PayManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started for result go to the pay side too, together with this
        // activity.
        PayManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is consumed and never reaches super, so the activity closes only if the
        // exit flow finishes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PayManager.getInstance().exitGame(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
