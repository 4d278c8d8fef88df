/*
 * Connects the game's ad layer to the ATSDK mediation SDK and manages five kinds of ad: banner,
 * interstitial, native message, splash and rewarded video. One singleton holds per-placement ad
 * objects in maps keyed by placement code, along with flags that keep the banner, the message ad
 * and the splash from clashing on screen. Ads are normally requested through a load method and
 * shown through the matching open method, and results go back to the game through ADParam status
 * calls and ADManager. The public init must run first: it loads a stored channel value, or starts
 * a background lookup for one, and that value is attached to every placement as custom map data.
 */
package com.norneVio.ADAgents;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.network.baidu.BaiduATRequestInfo;
import com.anythink.network.gdt.GDTATRequestInfo;
import com.anythink.network.ks.KSATRequestInfo;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.google.extra.platform.Utils;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.utils.AdUtils;
import com.peldadex.sdk.PeldaDexSDK;
import com.selnoVio.VigameLoader;
import com.selnoVio.VigameLog;
import com.selnoVio.base.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared manager; every callback reads and writes its fields from the main thread, except
 * the channel lookup thread, which sets mCustomMapValue.
 */
public class TopOnAdManager {
    public static final String TAG = "TopOnAdManager";
    /**
     * SharedPreferences file that loadMsg reads for optional stored "width" and "height" sizes of
     * the native ad.
     */
    public static final String SP_NAME = "toponMsgConfig";
    /**
     * Cleared by onDestroy, so the next getInstance call builds a fresh manager with empty maps
     * and reset flags.
     */
    public static TopOnAdManager mInstance;
    public ATBannerView mBannerView;
    public ADParam mBannerADParam;
    /**
     * Param that openVideo shows a rewarded ad for; it hears that show's results.
     */
    public ADParam mTVideoADParam;
    public ADParam mSplashADParam;
    public ADParam mVideoADParam;
    public ATSplashAd splashAd;
    public NativeAd mNativeAd;
    public NativeAd mTNativeAd;
    /**
     * Counts readiness re-checks in mVideoRunnable, from 0 to 3; it is reset on success and again
     * after the third failed check.
     */
    public int reLoadVideoCount;
    public Activity mActivity;

    public String mAppId;
    

    public String mAppKey;
    /**
     * Channel value sent as "myChannel" in the custom map; it comes from preferences or from
     * getChannel, and getCustomMap falls back when it is empty.
     */
    public String mCustomMapValue;


    /**
     * Each of the three maps holds at most one ad object per placement code, and removing an entry
     * makes the next load call build a new object.
     */
    public Map<String, TopOnIntersitial> mATInterstitialMap = new HashMap<>();
    public Map<String, ATRewardVideoAd> mATRewardVideoAdMap = new HashMap<>();
    public Map<String, ATNative> mNativeAdMap = new HashMap<>();
    /**
     * Music stream volume saved by openVideo and restored when the rewarded video ends or closes.
     */
    public int currentVol;
    /**
     * Set by onReward and read once in onRewardedVideoAdClosed to choose between openSuccess and
     * openFail, then reset there.
     */
    public boolean isReward;
    public FrameLayout mBannerLayout;
    public boolean isBannerShowing = false;
    /**
     * True once the game has closed the banner, so auto-refresh and closeMsg leave it hidden until
     * openBanner runs again.
     */
    public boolean isCloseBanner = false;
    /**
     * True while a native message is on screen; a banner built during that time starts hidden, and
     * closeMsg brings it back.
     */
    public boolean isMsgShowing = false;
    /**
     * Together with isBannerShowing, this makes a repeat openBanner reuse the existing banner
     * instead of building a second one.
     */
    public boolean isBannerLoading = false;
    public boolean isSplashLoading = false;
    public boolean isSplashShowing = false;
    /**
     * Set when the splash is clicked; onResume then closes the splash, since the user returns
     * after leaving through the ad.
     */
    public boolean isSplashClicked = false;
    public FrameLayout mSplashContainer;
    /**
     * Splash source settings that createAdInfo reads; keys used are appId, template, placementId,
     * adsourceId and sourcetype.
     */
    public Map<String, String> mSplashConfig = new HashMap<>();

    public static final int REQUEST_PERMISSIONS_CODE = 100;

    public boolean isInited() {
        return isInited;
    }

    public boolean isInited = false;
    /**
     * True from the start of the public init until the SDK init completes; while it is set, later
     * init calls only replace the callback.
     */
    public boolean isInitializing = false;

    /**
     * Only one callback is kept: a second init call during initialization replaces the first
     * caller's callback, so that caller is not notified.
     */
    public OnInitCallback mOnInitCallback;

    public boolean isFirstSplash = true;


    public boolean openMsgFlg = false;


    public boolean isRewardShowing = false;

    /**
     * Bound to the main looper, so posted runnables such as the video readiness check and the
     * channel-driven init run on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Confirms that a loaded rewarded video is ready before reporting load success for
     * mVideoADParam. If the ad is still not ready, it checks again after 10 s, up to three times.
     * Traced: the first check runs 1 s after load, with the count going 0 to 1; the next checks
     * run at about 11 s (1 to 2) and 21 s (2 to 3); at about 31 s the count is 3, so the entry is
     * discarded and loadVideo starts over.
     */
    public Runnable mVideoRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoADParam != null) {
                ATRewardVideoAd mRewardVideoAd = mATRewardVideoAdMap.get(mVideoADParam.getCode());
                if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
                    VigameLog.i(TAG, "loadVideo success");
                    reLoadVideoCount = 0;
                    mVideoADParam.setStatusLoadSuccess();
                } else {
                    // removeCallbacks before postDelayed keeps only one pending check at a time.
                    if (reLoadVideoCount < 3) {
                        reLoadVideoCount++;
                        if (mHandler != null) {
                            mHandler.removeCallbacks(mVideoRunnable);
                            mHandler.postDelayed(mVideoRunnable, 10 * 1000);
                        }
                    } else {
                        // Removing the map entry first stops loadVideo from returning early with
                        // the stale ad, so it creates a new request.
                        reLoadVideoCount = 0;
                        closeVideo(mVideoADParam.getCode());
                        loadVideo(VigameLoader.mActivity, mVideoADParam.getCode(), mVideoADParam);
                    }
                }
            }
        }
    };
    /**
     * Base URL that getChannel completes by appending the encoded device identifier; the
     * PeldaDexSDK config can override the built-in default.
     */
    public static final String REYUN_CHANNEL_URL = PeldaDexSDK.getInstance().getString("REYUN_CHANNEL_URL", "https://ws.channel-api.example/reyun/getChannel?value=");

    /**
     * Lazily creates the singleton on first use and again after onDestroy has cleared it.
     */
    public static TopOnAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new TopOnAdManager();
        }
        return mInstance;
    }

    /**
     * Shows a single bottom banner. If a banner already exists, it only rebinds the param and
     * re-shows the hidden layout. Otherwise it builds a new ATBannerView inside a fresh
     * FrameLayout, adds it to the game through ADManager under "banner", and starts loading. The
     * onADTJ pairs here follow the pattern used across the file: 0 for load (1 success, 0
     * failure), 1 for show, 2 for click.
     */
    public void openBanner(final Activity activity, final ADParam adParam) {
        VigameLog.i(TAG, "openBanner code:" + adParam.getCode() + " id:" + adParam.getId());
        // When a banner is reused, only a hidden layout gets openSuccess; a banner that is already
        // visible just takes the new param without any callback.
        if (isBannerShowing || isBannerLoading) {
            mBannerADParam = adParam;
            if (mBannerLayout != null && mBannerLayout.getVisibility() != View.VISIBLE) {
                isCloseBanner = false;
                adParam.openSuccess();
                addBannerDrawListener();
                mBannerLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The channel custom map has to be set for the placement before the load request so it
        // goes out with that request.
        ATSDK.initPlacementCustomMap(adParam.getCode(), getCustomMap());
        isBannerLoading = true;
        isCloseBanner = false;
        mBannerView = new ATBannerView(activity);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                isBannerLoading = false;
                VigameLog.i(TAG, "IBannerAdListener  onAdReady");

                ADManager.getInstance().onADTJ(adParam, 0, 1);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                VigameLog.i(TAG, "IBannerAdListener onAdFailed   eCode="
                        + adError.getCode() + " " + adError.getDesc());
                ADManager.getInstance().onADTJ(adParam, 0, 0);
                // Tearing down the view and layout clears both flags, so the next openBanner
                // builds everything from scratch.
                removeBanner();
                adParam.setStatusLoadFail();
                adParam.openFail();

            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                VigameLog.i(TAG, "IBannerAdListener onClicked:" + atAdInfo.toString());
                ADManager.getInstance().onADTJ(adParam, 2, 1);
                adParam.onClicked();
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                VigameLog.i(TAG, "IBannerAdListener onAdShow：" + atAdInfo.toString());
                isBannerShowing = true;
                ADManager.getInstance().onADTJ(adParam, 1, 1);
                adParam.openSuccess();
                addBannerDrawListener();
                ADManager.getInstance().resetGameFocus();
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // An SDK close only hides the layout through closeBanner; the view stays alive for
                // auto-refresh.
                closeBanner(adParam);
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                VigameLog.i("BannerAdActivity", "onBannerAutoRefreshed:" + atAdInfo.toString());
                    // A refreshed banner becomes visible again only if it has not been torn down,
                    // no message ad covers it, and the game has not closed it.
                    if (isBannerShowing) {
                        addBannerDrawListener();
                        if (mBannerLayout != null && mBannerLayout.getVisibility() != View.VISIBLE) {
                            if (!isMsgShowing) {
                                if (!isCloseBanner) {
                                    mBannerLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                VigameLog.i("BannerAdActivity", "onBannerAutoRefreshFail");
            }


        });
        // Load success is reported before the ad actually loads, because openBanner handles
        // loading itself; loadBanner also reports success right away.
        adParam.setStatusLoadSuccess();
        mBannerLayout = new FrameLayout(activity);
        // The container is 56 dp tall, wraps its content width, and is anchored bottom-centre;
        // addBannerDrawListener may resize the inner view later.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, AdUtils.dip2px(activity, 56));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        mBannerLayout.addView(mBannerView, layoutParams);
        ADManager.getInstance().addView("banner", mBannerLayout);
        mBannerView.setUnitId(adParam.getCode());
        mBannerView.loadAd();
        if (isMsgShowing) {
            mBannerLayout.setVisibility(View.GONE);
        }
        // Set before any SDK callback arrives, so the banner counts as showing for the
        // early-return check while its ad is still loading.
        isBannerShowing = true;
    }

    /**
     * Walks down the first-child chain and returns the first height greater than the given one, or
     * -1 if no view along the chain is taller or a child is not a ViewGroup, since the cast then
     * throws and is caught. Example: with a banner 150 px tall and a first child 170 px tall, it
     * returns 170.
     */
    private int getTallerHeight(ViewGroup viewGroup, int height) {
        if (viewGroup != null && viewGroup.getHeight() > height) {
            return viewGroup.getHeight();
        }
        if (viewGroup.getChildCount() > 0)
            try {
                return getTallerHeight((ViewGroup) viewGroup.getChildAt(0), height);
            } catch (Throwable e) {
                return -1;
            }
        return -1;
    }

    private void addBannerDrawListener() {
        // Adds a one-shot pre-draw hook after each show or refresh so the banner's height can
        // follow late-laid-out network content.
        mBannerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                mBannerView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Grow the banner to the height of a taller first-child view, unless it is more than 10dp taller
                int height = getTallerHeight(mBannerView, mBannerView.getHeight());
                if (height != -1) {
                    if (height > (mBannerView.getHeight() + AdUtils.dip2px(mActivity, 10))) {
                        return false;
                    } else {
                        ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
                        layoutParams.height = height;
                        mBannerView.setLayoutParams(layoutParams);
                    }
                }
                // Returns false on every path, which under the ViewTreeObserver contract cancels
                // this draw pass so the next pass uses the updated layout.
                return false;
            }
        });
    }

    /**
     * Destroys the banner view, removes it from the game through ADManager, and drops both
     * references; a later openBanner must rebuild it.
     */
    private void removeBanner() {
        VigameLog.i(TAG, "removeBanner");
        isBannerShowing = false;
        isBannerLoading = false;
        if (mBannerView != null) {
            mBannerView.destroy();
            if (mBannerLayout != null) {
                mBannerLayout.removeAllViews();
            }
        }
        ADManager.getInstance().closeAd("banner");
        mBannerLayout = null;
        mBannerView = null;
    }

    /**
     * Hides the banner without destroying it and clears mBannerADParam; openBanner can show it
     * again quickly.
     */
    public void closeBanner(ADParam adParam) {
        VigameLog.i(TAG, "closeBanner id:" + adParam.getId());
        adParam.setStatusClosed();
        mBannerADParam = null;
        isCloseBanner = true;
        if (mBannerLayout != null) {
            mBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the cached interstitial for a code so the next loadIntersitial creates a new one. At
     * most one entry matches because map keys are unique, which is why the loop stops at the first
     * match.
     */
    public void closeIntersitial(String code) {
        Iterator<Map.Entry<String, TopOnIntersitial>> iterator = mATInterstitialMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TopOnIntersitial> entry = iterator.next();
            if (TextUtils.equals(code, entry.getKey())) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Removes the message view, destroys the shown NativeAd and re-shows a banner that was hidden
     * for it, unless the game closed that banner. An exception during teardown is logged, and the
     * param is still marked closed.
     */
    public void closeMsg(ADParam adParam) {
        ADManager.getInstance().closeAd("msg");
        try {
            VigameLog.i(TAG, "native Msg destroy nativeAd");
            isMsgShowing = false;
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = null;
            if (mBannerLayout != null && mBannerLayout.getVisibility() != View.VISIBLE) {
                if (!isCloseBanner) {
                    mBannerLayout.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        adParam.setStatusClosed();
    }

    /**
     * Resets every splash flag and removes the container. The param may be null, for example when
     * a splash was opened without one.
     */
    public void closeSplash(ADParam adParam) {
        isSplashClicked = false;
        isSplashLoading = false;
        isSplashShowing = false;

        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        ADManager.getInstance().closeAd("splash");
        mSplashContainer = null;
        if (adParam != null) {
            adParam.setStatusClosed();
        }
    }

    /**
     * Drops the cached rewarded ad for a code; the loop stops at the first match because map keys
     * are unique.
     */
    public void closeVideo(String code) {
        Iterator<Map.Entry<String, ATRewardVideoAd>> iterator = mATRewardVideoAdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ATRewardVideoAd> entry = iterator.next();

            if (TextUtils.equals(code, entry.getKey())) {
                iterator.remove();
                break;
            }
        }
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    /**
     * Returns the live map, not a copy; setSplashConfig replaces its contents in place.
     */
    public Map<String, String> getSplashConfig() {
        return mSplashConfig;
    }

    /**
     * Public entry for setting up the SDK, and safe to call more than once. A call during
     * initialization only swaps the callback, and a call after initialization fires the callback
     * right away. The first call reads the cached channel from the "topon" preferences, starts
     * getChannel if none is cached, and then initializes the SDK at once without waiting for the
     * lookup.
     */
    public void init(Activity activity, String appId, String appKey, OnInitCallback onInitCallback) {
        if (isInitializing) {
            if (onInitCallback != null) {
                this.mOnInitCallback = onInitCallback;
            }
            return;
        }
        if (isInited) {
            if (onInitCallback != null) {
                onInitCallback.onInited();
            }
            return;
        }
        mActivity = activity;
        mAppKey = appKey;
        mAppId = appId;
        mOnInitCallback = onInitCallback;
        String spName = "topon";
        // A stored channel skips the network lookup on every launch after the first successful
        // one.
        String spText = activity.getSharedPreferences(spName, Context.MODE_PRIVATE).getString("myChannel", null);
        mCustomMapValue = spText;
        isInitializing = true;
        if (TextUtils.isEmpty(spText)) {
            getChannel();
        }
        // Runs synchronously, so isInited is normally already true by the time getChannel
        // finishes.
        init(mActivity);
    }

    /**
     * Does no real loading: the banner loads inside openBanner, so loading always reports success.
     */
    public void loadBanner(Activity activity, ADParam adParam) {
        if (adParam != null) {
            adParam.setStatusLoadSuccess();
        }
        VigameLog.i(TAG, "loadBanner");
    }

    /**
     * Builds one TopOnIntersitial per code. A repeat call for a cached code only rebinds a
     * non-null param and reports no status through this method.
     */
    public void loadIntersitial(Activity activity, String code, ADParam adParam) {
        TopOnIntersitial mATInterstitial = mATInterstitialMap.get(code);
        if (mATInterstitial != null) {
            if (adParam != null) {
                mATInterstitial.setADParam(adParam);
            }
            return;
        }
        VigameLog.i(TAG, "loadIntersitial code:" + code);

        mATInterstitial = new TopOnIntersitial();
        // The entry is stored right after the request starts, so repeat calls are deduplicated
        // even before the ad finishes loading.
        mATInterstitial.loadAD(activity, code, adParam, getCustomMap());
        mATInterstitialMap.put(code, mATInterstitial);
    }

    /**
     * Requests a native ad for the code and keeps the ATNative in mNativeAdMap. If an entry
     * already exists, it reports success without a new request; when the ad loads, its NativeAd is
     * pulled into mTNativeAd for openMsg.
     */
    public void loadMsg(final Activity activity, final ADParam adParam) {
        if (mNativeAdMap.containsKey(adParam.getCode())) {
            VigameLog.i(TAG, "onNativeAdLoaded");
            adParam.setStatusLoadSuccess();
            return;
        }

        VigameLog.i(TAG, "loadMsg code:" + adParam.getCode() + " id:" + adParam.getId());
        ATSDK.initPlacementCustomMap(adParam.getCode(), getCustomMap());
        ATNative nativeAd = new ATNative(activity, adParam.getCode(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                VigameLog.i(TAG, "onNativeAdLoaded");
                // mTNativeAd is one shared slot, not one per code, so a later load for any code
                // replaces the NativeAd waiting to be shown. If the SDK returns no NativeAd, the
                // entry is dropped and the request repeats.
                if (mNativeAdMap.get(adParam.getCode()) == null || (mTNativeAd = mNativeAdMap.get(adParam.getCode()).getNativeAd()) == null) {
                    removeMsg(adParam);
                    loadMsg(VigameLoader.mActivity, adParam);
                    return;
                }
                ADManager.getInstance().onADTJ(adParam, 0, 1);
                adParam.setStatusLoadSuccess();
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                VigameLog.i(TAG, "onNativeAdLoadFail, " + adError.printStackTrace());
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }
        });
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int height = sp.getInt("height", 0);
        int width = sp.getInt("width", 0);
        // Default size used when no size is stored: 80% of screen width with a 720:426 aspect.
        // Example: a 1080 px screen gives a width of 864 and a height of 864 * 426 / 720 = 511
        // (integer division).
        if (width == 0 || height == 0) {
            //获取屏幕对象
            WindowManager windowManager = mActivity.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            //为获取屏幕宽、高
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            width = outMetrics.widthPixels * 4 / 5;
            height = width * 426 / 720;
        }
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("key_width", width);
        extraMap.put("key_height", height);
        nativeAd.setLocalExtra(extraMap);
        nativeAd.makeAdRequest();
        // The entry is stored right after the request starts, so a second loadMsg for the code
        // returns early even while loading is still in progress.
        mNativeAdMap.put(adParam.getCode(), nativeAd);
    }

    /**
     * Splash ads load inside openSplash, so this only reports success for a non-null param.
     */
    public void loadSplash(Activity activity, ADParam adParam) {
        if (adParam != null) {
            VigameLog.i(TAG, "loadSplash all ways success");
            adParam.setStatusLoadSuccess();
        }
    }

    /**
     * Requests a rewarded video for a code, or reuses a cached ad that is ready. A new request
     * replaces the map entry and keeps its listener; load success is confirmed later by
     * mVideoRunnable and not directly in onRewardedVideoAdLoaded. The show-time callbacks report
     * to mTVideoADParam, which openVideo sets, not to the adParam given here.
     */
    public void loadVideo(final Activity activity, final String adCode, final ADParam adParam) {
        VigameLog.i(TAG, "load video:" + adCode + " -- activity = " + activity.getClass().getSimpleName() + "  -- " + activity);
        ATRewardVideoAd mRewardVideoAd = mATRewardVideoAdMap.get(adCode);
        if (mRewardVideoAd != null) {
            // While an ad is on screen, a new ad is still requested.
            if (!isRewardShowing && mRewardVideoAd.isAdReady()) {
                if (adParam != null) {
                    adParam.setStatusLoadSuccess();
                }
                return;
            }
        }

        // mVideoADParam always tracks the latest request, so mVideoRunnable reports to that param
        // even if an older request is the one that loaded.
        mVideoADParam = adParam;
        if (mHandler != null) {
            mHandler.removeCallbacks(mVideoRunnable);
        }

        VigameLog.i(TAG + " 测试 - ", "map：key=channel value=" + getCustomMap().get("myChannel").toString());

        // Attaches the channel custom map to the placement before the request goes out.
        ATSDK.initPlacementCustomMap(adCode, getCustomMap());
        ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(activity, adCode);
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onReward(ATAdInfo atAdInfo) {
                VigameLog.e(TAG, "onReward:\n" + atAdInfo.toString());
                isReward = true;
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                VigameLog.i(TAG, "Video load success,code=" + adCode);

                if (adParam != null) {
                    // Skipped when adParam is null, as for the automatic reload after a close;
                    // such a load reports no status.
                    mHandler.postDelayed(mVideoRunnable, 1000);
                    ADManager.getInstance().onADTJ(adParam, 0, 1);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                VigameLog.e(TAG, "Video load failed,adcode=" + adCode
                        + "errorMsg=" + adError.getCode() + " " + adError.getDesc());

                if (adParam != null) {
                    adParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(adParam, 0, 0);
                }
                // A failed request is removed so the next loadVideo builds a new ad instead of
                // reusing a failed one.
                closeVideo(adCode);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                VigameLog.i(TAG, "onRewardedVideoAdPlayStart:\n" + atAdInfo.toString());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                VigameLog.i(TAG, "Video onVideoPlayComplete,videoComplete");
                if (mTVideoADParam != null) {
                    ADManager.getInstance().onADTJ(mTVideoADParam, 1, 1);
                }
                if (ADManager.getInstance().getActivity() != null) {
                    AudioManager audioManager = (AudioManager) ADManager.getInstance().getActivity().getSystemService(Context.AUDIO_SERVICE);
                    // Restores the volume that openVideo saved; the restore runs again on close.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                VigameLog.i(TAG, "onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
                // A failed playback counts as a finished show, so a later loadVideo can return a
                // ready cached ad.
                isRewardShowing = false;
                if (mTVideoADParam != null) {
                    mTVideoADParam.openFail();
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                VigameLog.i(TAG, "Video clicked");
                if (mTVideoADParam != null) {

                    mTVideoADParam.onClicked();
                    ADManager.getInstance().onADTJ(mTVideoADParam, 2, 1);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                VigameLog.i(TAG, "onRewardedVideoAdClosed isReward:" + isReward);
                isRewardShowing = false;
                // Only a reward granted during this show earns openSuccess; otherwise a long toast
                // tells the player the video was not watched to the end, and openFail follows.
                if (isReward) {
                    if (mTVideoADParam != null) {

                        mTVideoADParam.openSuccess();
                    }
                    isReward = false;
                } else {
                    Toast.makeText(ADManager.getInstance().getActivity(), "没观看完视频，无法获得奖励", Toast.LENGTH_LONG).show();
                    if (mTVideoADParam != null) {

                        mTVideoADParam.openFail();
                    }
                }
                if (mTVideoADParam != null) {
                    mTVideoADParam.setStatusClosed();
                }
                // Reloads for the next show unless the game has asked for one already.
                if (!mATRewardVideoAdMap.containsKey(adCode)) {
                    loadVideo(activity, adCode, null);
                }
                if (ADManager.getInstance().getActivity() != null) {
                    AudioManager audioManager = (AudioManager) ADManager.getInstance().getActivity().getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, 0);
                }
            }
        });
        rewardVideoAd.load();
        mATRewardVideoAdMap.put(adCode, rewardVideoAd);
    }

    /**
     * Releases the shown native ad and the banner view, cancels pending video checks and the
     * interstitials' runnables, and ignores any error. Clearing mInstance makes the next
     * getInstance start fresh.
     */
    public void onDestroy() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            if (mBannerView != null) {
                mBannerView.destroy();
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(mVideoRunnable);
            }
            if (mATInterstitialMap.size() > 0) {
                for (Map.Entry<String, TopOnIntersitial> mATInterstitialEntry : mATInterstitialMap.entrySet()) {
                    mATInterstitialEntry.getValue().removeRunnable();
                }
            }
        } catch (Throwable e) {

        }
        mInstance = null;
    }

    public void onPause() {
        if (mNativeAd != null) {
            mNativeAd.onPause();
        }
    }

    /**
     * Passes the resume to the shown native ad, closes a splash the user clicked away from, and
     * gives focus back to the game.
     */
    public void onResume() {
        if (mNativeAd != null) {
            mNativeAd.onResume();
        }

        if (isSplashClicked && splashAd != null) {
            closeSplash( mSplashADParam);
        }

        ADManager.getInstance().resetGameFocus();
    }

    /**
     * Shows the cached interstitial only when it reports ready; otherwise openFail. The entry
     * stays cached, and closeIntersitial removes it.
     */
    public void openIntersitial(Activity activity, ADParam adParam) {
        VigameLog.i(TAG, "openIntersitial code:" + adParam.getCode());
        TopOnIntersitial mATInterstitial = mATInterstitialMap.get(adParam.getCode());
        if (mATInterstitial != null && mATInterstitial.isAdReady()) {
            mATInterstitial.openIntersitial(activity, adParam);
        } else {
            adParam.openFail();
        }
    }

    /**
     * Shows the native ad pulled in by loadMsg. It needs both the map entry for the code and the
     * NativeAd in mTNativeAd. It renders through NativeDemoRender into a new ATNativeAdView,
     * places it with the param's x/y/width/height values, and then drops the map entry so the next
     * loadMsg makes a new request.
     */
    public void openMsg(Activity activity, ADParam adParam) {
        if (mNativeAdMap.get(adParam.getCode()) == null) {
            VigameLog.e(TAG, "openMsg error");
            adParam.openFail();
            return;
        }
        // The map entry exists but no NativeAd is waiting, so the entry is cleared to let the next
        // loadMsg start a new request.
        if (mTNativeAd == null) {
            VigameLog.e(TAG, "openMsg error");
            adParam.openFail();

            closeMsg(adParam);

            removeMsg(adParam);

            return;
        }
        mNativeAd = mTNativeAd;
        // Taken once: a message closed later destroys this ad.
        mTNativeAd = null;

        VigameLog.i(TAG, "openMsg code:" + adParam.getCode() + " id:" + adParam.getId());
        // Stays false until onAdImpressed, so the banner stays visible if the impression never
        // comes.
        isMsgShowing = false;
        mNativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                VigameLog.i(TAG, "native ad onAdImpressed:\n" + entity.toString());
                isMsgShowing = true;
                adParam.openSuccess();
                ADManager.getInstance().onADTJ(adParam, 1, 1);
            }

            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                VigameLog.i(TAG, "native ad onAdClicked:\n" + entity.toString());
                adParam.onClicked();
                ADManager.getInstance().onADTJ(adParam, 2, 1);
            }

            @Override
            public void onAdVideoStart(ATNativeAdView view) {
                VigameLog.i(TAG, "native ad onAdVideoStart");
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView view) {
                VigameLog.i(TAG, "native ad onAdVideoEnd");
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView view, int progress) {
                VigameLog.i(TAG, "native ad onAdVideoProgress:" + progress);
            }
        });

        mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                VigameLog.i(TAG, "native ad onAdCloseButtonClick");
                closeMsg(adParam);
            }
        });

        // Either the render's own close control or the SDK dislike button leads to closeMsg with
        // the same param.
        NativeDemoRender render = new NativeDemoRender(activity);
        render.setAdParam(adParam);
        render.setCallBack(new NativeDemoRender.OnCloseCallback() {
            @Override
            public void onClose() {
                closeMsg(adParam);
            }
        });

        //prepare view
        ATNativeAdView anythinkNativeAdView = new ATNativeAdView(activity);
        try {
            mNativeAd.renderAdView(anythinkNativeAdView, render);
        } catch (Exception e) {
            e.printStackTrace();
            VigameLog.e(TAG, "mNativeAd.renderAdView error");
            adParam.openFail();

            closeMsg(adParam);
            return;

        }
        anythinkNativeAdView.setVisibility(View.VISIBLE);
        // Must follow renderAdView: it binds click handling to the rendered view and to the
        // render's click view.
        mNativeAd.prepare(anythinkNativeAdView, render.getClickView(), null);

        // Any size or position value that is missing stays -1.
        int width = -1;
        String str = adParam.getValue("width");
        if (str.length() > 0) {
            width = Integer.parseInt(str);
        }
        str = adParam.getValue("height");
        int height = -1;
        if (str.length() > 0) {
            height = Integer.parseInt(str);
        }
        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayoutParams.width = width;
        // The height is padded by 3 px.
        adLayoutParams.height = height + 3;
        int x = -1;
        str = adParam.getValue("x");
        if (str.length() > 0) {
            x = Integer.parseInt(str);
        }
        int y = -1;
        str = adParam.getValue("y");
        if (str.length() > 0) {
            // Moves the view up in proportion to its width, with each part using integer division.
            // Example: a width of 720 gives 720 * 84 / 720 + 720 * 6 / 720 = 84 + 6 = 90, so y
            // becomes the given y minus 90.
            int offset = width * 28 * 3 / 720 + width * 2 * 3 / 720;
            y = Integer.parseInt(str) - offset;
        }
        adLayoutParams.setMargins(x, y, -1, -1);
        VigameLog.i(TAG, "x=" + x + "  y=" + y + " with=" + adLayoutParams.width + " height=" + adLayoutParams.height);
        ADManager.getInstance().addView("msg", anythinkNativeAdView, adLayoutParams);

        // Dropping the map entry after showing makes the next loadMsg for this code request a new
        // ad instead of returning early.
        removeMsg(adParam);
    }

    /**
     * Opens a splash in a new container added under "splash". With isShow set, it places the
     * loader's splash view behind the ad and builds source info from the splash config. The ad
     * itself comes from the ATSplashAd created with this container, and the listener closes the
     * splash on dismiss or no-fill.
     */
    public void openSplash(final Activity activity, final String adCode, final ADParam adParam, final boolean isShow) {
        // Only one splash can exist at a time, unless a rewarded video is showing, in which case a
        // new splash is allowed.
        if ((isSplashLoading || isSplashShowing || mSplashContainer != null) && !isRewardShowing) {
            if (adParam != null) {
                VigameLog.i(TAG, "openSplash adId:" + adCode + " -- isShow:" + isShow + " -- failed");
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }
            return;
        }
        // The view is inflated with no parent; ADManager.addView attaches it to the game.
        mSplashContainer = (FrameLayout) View.inflate(activity, R.layout.splash_container, null);
        isSplashShowing = true;
        mSplashADParam = adParam;

        ADManager.getInstance().addView("splash", mSplashContainer);


        if (isShow && mSplashContainer != null) {
            View splashView = VigameLoader.createSplashView(activity);
            if (splashView != null) {
                // Index 0 places the placeholder below any view the SDK adds later, so it shows
                // until the ad covers it.
                mSplashContainer.addView(splashView, 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        if (mSplashContainer != null) {
            isSplashLoading = true;

            ATMediationRequestInfo atAdInfo = null;
            // Source info is built only when showing; otherwise null is passed and the SDK uses
            // its own settings.
            if (isShow) {
                atAdInfo = createAdInfo(adCode);
            }

            ATSDK.initPlacementCustomMap(adCode, getCustomMap());
            splashAd = new ATSplashAd(activity, mSplashContainer, adCode, atAdInfo, new ATSplashAdListener() {
                @Override
                public void onAdLoaded() {
                    VigameLog.i(TAG, "openSplash onAdLoaded");
                    if (adParam != null) {
                        adParam.setStatusLoadSuccess();
                        ADManager.getInstance().onADTJ(adParam, 0, 1);
                    }
                }

                @Override
                public void onNoAdError(AdError adError) {
                    VigameLog.i(TAG, "openSplash onNoAdError:" + adError.getCode() + " -- " + adError.getDesc());
                    isSplashLoading = false;
                    isSplashShowing = false;
                    if (adParam != null) {
                        adParam.setStatusLoadFail();
                        ADManager.getInstance().onADTJ(adParam, 0, 0);
                    }
                    // Closes with mSplashADParam, the param of the current splash, which
                    // openSplash sets before any callback can fire.
                    closeSplash(mSplashADParam);
                }

                @Override
                public void onAdShow(ATAdInfo atAdInfo) {
                    VigameLog.i(TAG, "openSplash onAdShow");
                    isSplashShowing = true;
                    if (adParam != null) {
                        ADManager.getInstance().onADTJ(adParam, 1, 1);
                        adParam.openSuccess();
                    }
                }

                @Override
                public void onAdClick(ATAdInfo atAdInfo) {
                    VigameLog.i(TAG, "openSplash onAdClick");
                    isSplashClicked = true;
                    if (adParam != null) {
                        ADManager.getInstance().onADTJ(adParam, 2, 1);
                        adParam.onClicked();
                    }
                }

                @Override
                public void onAdDismiss(ATAdInfo atAdInfo) {
                    VigameLog.i(TAG, "openSplash onAdDismiss");
                    closeSplash(mSplashADParam);
                }

                @Override
                public void onAdTick(long l) {

                }
            });
        } else {
            if (adParam != null) {
                VigameLog.i(TAG, "openSplash adId:" + adCode + " -- isShow:" + isShow + " -- failed -- mSplashContainer can not be null");
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }
        }
    }

    /**
     * 展示激励视频
     */
    public void openVideo(final Activity activity, final ADParam adParam) {
        // Saves the current music volume for the playback callbacks to restore, then shows the
        // cached ad if one exists. mTVideoADParam is set first so that every show callback reports
        // to this param. This method does not check readiness; the show call is made on any cached
        // ad.
        VigameLog.i(TAG, "open video:" + adParam.getCode() + " - activity = " + activity.getClass().getSimpleName() + "  -- " + activity);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);


        ATRewardVideoAd mRewardVideoAd = mATRewardVideoAdMap.get(adParam.getCode());
        if (mRewardVideoAd != null) {
            isRewardShowing = true;
            mTVideoADParam = adParam;
            mRewardVideoAd.show(activity);
        } else {
            adParam.openFail();
        }
        // The entry is removed right after show, or after openFail, so the next loadVideo for this
        // code always builds a fresh ATRewardVideoAd.
        closeVideo(adParam.getCode());

    }

    /**
     * Drops the ATNative for the param's code; the loop stops at the first match because map keys
     * are unique.
     */
    public void removeMsg(ADParam adParam) {
        Iterator<Map.Entry<String, ATNative>> iterator = mNativeAdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ATNative> entry = iterator.next();
            if (TextUtils.equals(adParam.getCode(), entry.getKey())) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Replaces the splash config in place; null leaves it empty, and createAdInfo then returns
     * null.
     */
    public void setSplashConfig(Map<String, String> splashConfig) {
        mSplashConfig.clear();
        if (splashConfig != null) {
            mSplashConfig.putAll(splashConfig);
        }
    }

    /**
     * Builds source-specific request info from the splash config for the four sourcetype values
     * handled in the switch. An unknown sourcetype, an empty config or any error gives null. A
     * missing sourcetype makes the string switch throw, and the catch turns that into a log line.
     */
    private ATMediationRequestInfo createAdInfo(String placementId) {
        ATMediationRequestInfo adSourceInfo = null;
        Map<String, String> mSplashConfigMap = TopOnAdManager.getInstance().getSplashConfig();
        if (mSplashConfigMap != null && mSplashConfigMap.size() != 0) {
            String appid = mSplashConfigMap.get("appId");
            String template = mSplashConfigMap.get("template");
            String placemendId = mSplashConfigMap.get("placementId");
            String adsourceId = mSplashConfigMap.get("adsourceId");
            try {
                switch (mSplashConfigMap.get("sourcetype")) {
                    case "qq":
                        //tencent
                        adSourceInfo = new GDTATRequestInfo(appid, placemendId);
                        adSourceInfo.setAdSourceId(adsourceId);
                        break;
                    case "toutiao":
                        // The third TTATRequestInfo argument is true only when template is exactly
                        // "1".
                        boolean is_support_deep = TextUtils.equals(template, "1");
                        adSourceInfo = new TTATRequestInfo(appid, placemendId, is_support_deep);
                        adSourceInfo.setAdSourceId(adsourceId);
                        break;
                    case "baidu":
                        adSourceInfo = new BaiduATRequestInfo(appid, placemendId);// appid,placemendid
                        adSourceInfo.setAdSourceId(adsourceId);
                        break;
                    case "kuaishou":
                        //kuaishou
                        adSourceInfo = new KSATRequestInfo(appid, placemendId);//appid,placemendid
                        adSourceInfo.setAdSourceId(adsourceId);
                        break;
                }
            } catch (Throwable e) {
                VigameLog.e(TAG, "createAdInfo error:" + e.getMessage());
            }
        }

        return adSourceInfo;
    }

    /**
     * Performs the one-time SDK setup; it is reached from the public init and from
     * mGetChannelRunnable. It asks for runtime permissions, separates WebView data for secondary
     * processes, starts the SDK, tells ADManager, and sets both state flags before firing the
     * callback.
     */
    private void init(Activity activity) {

        if (isInited) {
            if (mOnInitCallback != null) {
                mOnInitCallback.onInited();
            }
            return;
        }
        VigameLog.d(TAG, "init topon ad sdk");//调试日志
        checkAndRequestPermissions(activity);

        // From API 28, WebView requires each process to use its own data directory, so non-main
        // processes get one suffixed with the process name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = activity.getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        ATSDK.setNetworkLogDebug(false);
        //TopOn SDK integration verification tool

        ATSDK.integrationChecking(activity.getApplicationContext());
        // Uses the app id and key stored by the public init, so this method must not run before
        // it.
        ATSDK.init(activity, mAppId, mAppKey);
        ADManager.getInstance().onADAgentInitFinish(null);
        isInited = true;
        isInitializing = false;
        if (mOnInitCallback != null) {
            mOnInitCallback.onInited();
        }
    }
    
    /**
     * Looks up the channel on a background thread, trying up to 10 times and sleeping 10 s after
     * each failed try (about 100 s in the worst case). A try succeeds only when the JSON has code
     * 200 and a non-empty data.channel. The value is then saved under "myChannel" in the "topon"
     * preferences and in mCustomMapValue for later getCustomMap calls.
     */
    private void getChannel() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The device identifier is Base64-encoded with NO_WRAP, so no line break lands
                    // inside the query string.
                    String serialID = Utils.get_imei();

                    serialID = Base64.encodeToString(serialID.getBytes(), Base64.NO_WRAP);
                    int nTime = 0;
                    while (nTime < 10) {
                        String channel = null;
                        String url = REYUN_CHANNEL_URL + serialID;
                        ++nTime;
                        String resp = HttpUtil.get(url);
                        VigameLog.d(TAG, "init topon get channel:" + resp);
                        if (!TextUtils.isEmpty(resp)) {
                            try {
                                JSONObject rescObj = new JSONObject(resp);
                                int rescode = rescObj.optInt("code");
                                if (rescode == 200) {
                                    JSONObject data = rescObj.optJSONObject("data");
                                    if (data != null) {
                                        channel = data.optString("channel");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (!TextUtils.isEmpty(channel)) {
                            String spName = "topon";
                            mActivity.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString("myChannel", channel).apply();
                            mCustomMapValue = channel;
                            // Posts init to the main thread only if the SDK has still not
                            // initialized by then; isInited is normally set already by the
                            // synchronous init.
                            if (!isInited && mHandler != null) {
                                mHandler.post(mGetChannelRunnable);
                            }
                            return;
                        } else {
                            try {
                                Thread.sleep(10 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Throwable e) {
                    VigameLog.e(TAG, "getChannel() -- " + e.getMessage());
                }
            }
        }).start();
    }
    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
     */
    private void checkAndRequestPermissions(Activity activity) {
        // Runtime permission checks apply only from API 23. Only the permissions not yet granted
        // are requested, in one dialog, with REQUEST_PERMISSIONS_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> mPermissionList = new ArrayList<>();

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (mPermissionList.size() > 0) {
                String[] permissions = new String[mPermissionList.size()];
                mPermissionList.toArray(permissions);
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS_CODE);
            }
        }
    }

    /**
     * Builds a new single-entry map on every call, so a channel found after one request is used by
     * the next request.
     */
    private Map<String, Object> getCustomMap() {
        Map<String, Object> customMap = new HashMap<>();
        if (!TextUtils.isEmpty(mCustomMapValue)) {
            customMap.put("myChannel", mCustomMapValue);
        } else {
            //当获取不到时，这里传入默认数据
            customMap.put("myChannel", Utils.getChannel());
        }
        return customMap;
    }

    /**
     * Posted by getChannel to run init on the main thread once a channel arrives before the SDK is
     * initialized.
     */
    public Runnable mGetChannelRunnable = new Runnable() {
        @Override
        public void run() {
            init(mActivity);
        }
    };

    /**
     * Called when the SDK is initialized, or right away if it already was.
     */
    public interface OnInitCallback {
        void onInited();
    }
}
