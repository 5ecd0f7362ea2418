/*
 * Shared state for interstitial delegates: AdInfo, adIndex, activity and listener sit in public
 * fields read by subclasses. handleAdReqError posts onFailed with the stored index and code 200003
 * to the main thread; unlike the floating base, it logs no error event.
 */
package com.qq.e.o.ads.v2.base;

import android.app.Activity;

import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ad.model.AdInfo;
import com.qq.e.o.utils.RunUtil;

public abstract class BaseInterstitialADDelegate extends BaseADDelegate {

    public AdInfo mAdInfo;
    public InterstitialADListener mADListener;
    public Activity mActivity;
    public int mAdIndex;

    public BaseInterstitialADDelegate(AdInfo adInfo, int adIndex, Activity activity, InterstitialADListener adListener) {
        mAdInfo = adInfo;
        mAdIndex = adIndex;
        mActivity = activity;
        mADListener = adListener;
    }

    /**
     * Tells the listener 200003 for this index, on the main thread.
     */
    public void handleAdReqError() {
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (mADListener != null) {
                    mADListener.onFailed(mAdIndex, new AdError(200003, "get ad info error."));
                }
            }
        });
    }
}
