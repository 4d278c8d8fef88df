package com.norneVio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnoVio.VigameLoader;
import com.selnoVio.VigameLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts the ad agents' views over the game activity (keyed by tag) and records the ad statistics.
 */
public class ADManager {
    public static final String TAG = "ADManager";
    public static ADManager mInstance;

    public Map<String, View> mADViews = new HashMap<>();
    /** The statistics recorded by onADTJ: "code,type,result" (type 0 load, 1 show, 2 click; result 1 ok, 0 failed). */
    public List<String> mADTJRecords = new ArrayList<>();
    public boolean isADAgentInited = false;

    public static ADManager getInstance() {
        if (mInstance == null) {
            mInstance = new ADManager();
        }
        return mInstance;
    }

    public Activity getActivity() {
        return VigameLoader.mActivity;
    }

    public void onADAgentInitFinish(Object agent) {
        VigameLog.i(TAG, "onADAgentInitFinish " + agent);
        isADAgentInited = true;
    }

    public void onADTJ(ADParam adParam, int type, int result) {
        String record = adParam.getCode() + "," + type + "," + result;
        VigameLog.i(TAG, "onADTJ id:" + adParam.getId() + " " + record);
        mADTJRecords.add(record);
    }

    public void addView(String tag, View view) {
        addView(tag, view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts the view over the activity's content; a view already there under the same tag is
     * replaced.
     */
    public void addView(String tag, View view, FrameLayout.LayoutParams layoutParams) {
        Activity activity = getActivity();
        if (activity == null) {
            VigameLog.e(TAG, "addView " + tag + ": no activity");
            return;
        }
        closeAd(tag);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, layoutParams);
        mADViews.put(tag, view);
    }

    public void closeAd(String tag) {
        View view = mADViews.remove(tag);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Gives focus back to the game's own view (the first child of the content), below the ads.
     */
    public void resetGameFocus() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).requestFocus();
        }
    }
}
