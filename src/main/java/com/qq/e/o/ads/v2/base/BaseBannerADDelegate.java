/*
 * Shared state for banner delegates: the constructor stores the AdInfo, adIndex, activity,
 * container and listener in public fields that subclasses read. handleAdReqError posts its work to
 * the main looper, so onFailed runs later on the main thread rather than inside the caller, and a
 * null listener is skipped.
 */
package com.qq.e.o.ads.v2.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ad.model.AdInfo;
import com.qq.e.o.utils.RunUtil;

public abstract class BaseBannerADDelegate extends BaseADDelegate {

    public AdInfo mAdInfo;
    public BannerADListener mADListener;
    public Activity mActivity;
    public ViewGroup mAdContainer;
    /**
     * Handed back in onFailed so the host can tell which delegate failed.
     */
    public int mAdIndex;

    public BaseBannerADDelegate(AdInfo adInfo, int adIndex, Activity activity, ViewGroup adContainer, BannerADListener adListener) {
        mAdInfo = adInfo;
        mAdIndex = adIndex;
        mActivity = activity;
        mAdContainer = adContainer;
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
