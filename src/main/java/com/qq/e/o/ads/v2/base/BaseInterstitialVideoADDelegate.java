package com.qq.e.o.ads.v2.base;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.o.ads.v2.ads.video.InterstitialVideoADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ad.model.AdInfo;
import com.qq.e.o.utils.RunUtil;

public abstract class BaseInterstitialVideoADDelegate extends BaseADDelegate {

    public AdInfo mAdInfo;
    public InterstitialVideoADListener mADListener;
    public Activity mActivity;
    public String mOrderId;
    public int mAdIndex;

    public BaseInterstitialVideoADDelegate(Activity activity, AdInfo adInfo, int adIndex, String orderId, InterstitialVideoADListener adListener) {
        mActivity = activity;
        mAdInfo = adInfo;
        mAdIndex = adIndex;
        mOrderId = orderId;
        mADListener = adListener;
        // A null activity or an empty order id sends the request straight down the failure path,
        // once the fields below are assigned.
        if (activity == null || TextUtils.isEmpty(orderId)) {
            handleAdReqError();
            return;
        }
    }

    /**
     * 在主线程上报广告信息错误，并通知监听器
     */
    public void handleAdReqError() {
        // The listener is always called on the main thread, whatever thread detected the problem.
        // The error is reported under code 7, when there is an activity and an AdInfo to report it
        // with, and the listener receives 200003.
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && mAdInfo != null) {
                    adError(mActivity.getApplicationContext(), mAdInfo.getSdt(), 7, mOrderId, "200003");
                }
                if (mADListener != null) {
                    mADListener.onFailed(mAdIndex, new AdError(200003, "get ad info error."));
                }
            }
        });
    }

}
