package com.lanreLio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.PeldaDexSDK;

/**
 * Creates the pay agent named by the setting PAY_AGENT, forwards the activity lifecycle to it and
 * handles the game's exit request.
 */
public class PayManager {
    public static final String TAG = "PayManager";
    public static PayManager mInstance;
    public BasePayAgent mPayAgent;
    public Activity mActivity;
    public Runnable mOpenExitGameCallback;

    public static PayManager getInstance() {
        if (mInstance == null) {
            mInstance = new PayManager();
        }
        return mInstance;
    }

    /**
     * Creates the agent once by reflection and inits it with the activity; false when the setting
     * is missing or the class cannot be made.
     */
    public boolean init(Activity activity) {
        mActivity = activity;
        if (mPayAgent == null) {
            String name = PeldaDexSDK.getInstance().getString("PAY_AGENT", null);
            if (TextUtils.isEmpty(name)) {
                Log.e(TAG, "no PAY_AGENT in the settings");
                return false;
            }
            try {
                mPayAgent = (BasePayAgent) Class.forName(name).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "create pay agent " + name + " failed:" + e);
                return false;
            }
        }
        return mPayAgent.init(activity);
    }

    public void setOpenExitGameCallback(Runnable callback) {
        mOpenExitGameCallback = callback;
    }

    /**
     * The game's exit request: the agent's exit callback when one is set, else the default
     * confirm.
     */
    public void exitGame(Activity activity) {
        mActivity = activity;
        if (mOpenExitGameCallback != null) {
            mOpenExitGameCallback.run();
        } else {
            openDefaultExit();
        }
    }

    /**
     * A confirm dialog; its positive button finishes the game activity.
     */
    public void openDefaultExit() {
        final Activity activity = mActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void onStart(Activity activity) {
        if (mPayAgent != null) {
            mPayAgent.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (mPayAgent != null) {
            mPayAgent.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (mPayAgent != null) {
            mPayAgent.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (mPayAgent != null) {
            mPayAgent.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (mPayAgent != null) {
            mPayAgent.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (mPayAgent != null) {
            mPayAgent.onDestroy(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        if (mPayAgent != null) {
            mPayAgent.onNewIntent(intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mPayAgent != null) {
            mPayAgent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
