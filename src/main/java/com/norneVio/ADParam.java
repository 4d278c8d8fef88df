package com.norneVio;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad request of the game: the placement code, the game's id for it, its values (x, y, width,
 * height, ...) and the listener that learns how it went.
 */
public class ADParam {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOAD_SUCCESS = 1;
    public static final int STATUS_LOAD_FAIL = 2;
    public static final int STATUS_CLOSED = 3;

    public static final int OPEN_FAIL = 0;
    public static final int OPEN_SUCCESS = 1;

    /**
     * Told of every status change, open result and click of the ad; for a rewarded video,
     * OPEN_SUCCESS means the reward was earned.
     */
    public interface ADListener {
        void onStatusChanged(ADParam adParam, int status);

        void onOpenResult(ADParam adParam, int result);

        void onClicked(ADParam adParam);
    }

    public int mId;
    public String mCode;
    public Map<String, String> mValues = new HashMap<>();
    public ADListener mListener;
    public int mStatus = STATUS_NONE;

    public ADParam(int id, String code, Map<String, String> values, ADListener listener) {
        mId = id;
        mCode = code;
        if (values != null) {
            mValues.putAll(values);
        }
        mListener = listener;
    }

    public String getCode() {
        return mCode;
    }

    public int getId() {
        return mId;
    }

    public String getValue(String key) {
        String value = mValues.get(key);
        return value == null ? "" : value;
    }

    public void setStatusLoadSuccess() {
        setStatus(STATUS_LOAD_SUCCESS);
    }

    public void setStatusLoadFail() {
        setStatus(STATUS_LOAD_FAIL);
    }

    public void setStatusClosed() {
        setStatus(STATUS_CLOSED);
    }

    private void setStatus(int status) {
        mStatus = status;
        if (mListener != null) {
            mListener.onStatusChanged(this, status);
        }
    }

    public void openSuccess() {
        if (mListener != null) {
            mListener.onOpenResult(this, OPEN_SUCCESS);
        }
    }

    public void openFail() {
        if (mListener != null) {
            mListener.onOpenResult(this, OPEN_FAIL);
        }
    }

    public void onClicked() {
        if (mListener != null) {
            mListener.onClicked(this);
        }
    }
}
