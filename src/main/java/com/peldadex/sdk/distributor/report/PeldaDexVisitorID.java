/*
 * Keeps a visitor id and a visitor-state flag in the app's default SharedPreferences under the
 * keys peldadex_union_id and peldadex_union_state. init must run first: it creates the singleton
 * and the preferences handle, each once, using double-checked locking. getID reads both stored
 * values and, when the id is empty or the state is false, replaces them with a new random UUID and
 * state true. updateVisitorState stores a given id and state. Both methods also cache the values
 * in the static sUnionId and the instance field uState.
 */
package com.peldadex.sdk.distributor.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * 游客ID
 */
public class PeldaDexVisitorID {

    public static final String DEFAULT_VISITOR_STATE = "peldadex_union_state";
    public static final String DEFAULT_DEVICE_ID = "peldadex_union_id";
    public static final String TAG ="PeldaDexSDK";
    public boolean uState=true;
    /**
     * volatile so that the double-checked locking in init publishes a fully built instance to
     * other threads.
     */
    public static volatile PeldaDexVisitorID sInstance;
    public static SharedPreferences preferences;
    public static String sUnionId;
    public PeldaDexVisitorID() {
    }

    public static PeldaDexVisitorID getInstance() {
        if (sInstance == null) {
            // Throws rather than returning null, unlike getID, which only logs and returns "" when
            // init was skipped.
            throw new IllegalStateException("Please call VisitorID.init() first");
        }
        return sInstance;
    }

    public static void init(Context context) {

        if (sInstance == null) {
            synchronized (PeldaDexVisitorID.class) {
                if (null == sInstance) {
                    sInstance = new PeldaDexVisitorID();
                }
            }
        }

        if(preferences==null){
            synchronized (PeldaDexVisitorID.class) {
                if (null == preferences) {
                    // The application context is used, so the preferences handle does not keep the
                    // calling activity alive.
                    preferences=PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                }
            }
        }
    }

    /**
     * 供外部获取游客ID
     */
    public String getID(){
        if (preferences==null){
            Log.d(TAG,"Please call VisitorID.init() first");
            return "";
        } else {
            sUnionId=preferences.getString(DEFAULT_DEVICE_ID,"");
            uState=preferences.getBoolean(DEFAULT_VISITOR_STATE,true);

            // A stored state of false makes the next getID discard that id. For example,
            // updateVisitorState("abc", false) followed by getID() returns a new UUID, not "abc".
            if(TextUtils.isEmpty(sUnionId)||!uState ){
                uState=true;
                sUnionId=UUID.randomUUID().toString();
                SharedPreferences.Editor editor=preferences.edit();
                editor.putString(DEFAULT_DEVICE_ID,sUnionId);
                editor.putBoolean(DEFAULT_VISITOR_STATE,true);
                // commit writes synchronously, so the new id is on disk before getID returns it.
                editor.commit();
                Log.d(TAG,"save mUnionId SharePref[GET]:"+sUnionId);
                Log.d(TAG,"save visitorState SharePref[GET]:"+uState);
            }

        }

        return sUnionId;
    }

    /**
     * 供内部更新游客ID&游客状态
     */
    public void updateVisitorState(String visitorId,boolean visitorState){

        if (preferences==null){
            Log.d(TAG,"Please call VisitorID.init() first");
        } else {
            // Only null is rejected. An empty id is stored, but the next getID replaces it with a
            // fresh UUID.
            if(visitorId == null) {
                Log.d(TAG, "The parameter visitorId is null,please check and try again");
                return ;
            }
            sUnionId=visitorId;
            uState=visitorState;

            SharedPreferences.Editor editor=preferences.edit();
            editor.putString(DEFAULT_DEVICE_ID,sUnionId);
            editor.putBoolean(DEFAULT_VISITOR_STATE,uState);
            editor.commit();
            Log.d(TAG,"save mUnionId SharePref[UPDATE]:"+sUnionId);
            Log.d(TAG,"save mUnionState SharePref[UPDATE]:"+uState);
        }
    }

}
