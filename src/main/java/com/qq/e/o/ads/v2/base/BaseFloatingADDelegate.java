/*
 * Shared state for floating delegates, which carry an order id instead of an index.
 * handleAdReqError, on the main thread, first logs an error event with type 6 and code 200003 and
 * then tells the listener through onNoAD; the log step reads mActivity and mAdInfo, so both must
 * be non-null by the time it runs.
 */
package com.qq.e.o.ads.v2.base;

import android.app.Activity;

import com.qq.e.o.ads.v2.ads.floating.FloatingADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ad.model.AdInfo;
import com.qq.e.o.utils.RunUtil;

public abstract class BaseFloatingADDelegate extends BaseADDelegate {

    public AdInfo mAdInfo;
    public FloatingADListener mADListener;
    public Activity mActivity;
    public String mOrderId;

    public BaseFloatingADDelegate(Activity activity, AdInfo adInfo, String orderId, FloatingADListener adListener) {
        mActivity = activity;
        mAdInfo = adInfo;
        mOrderId = orderId;
        mADListener = adListener;
    }

    /**
     * Reports the error under type 6 and tells the listener 200003, on the main thread.
     */
    public void handleAdReqError() {
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                adError(mActivity.getApplicationContext(), mAdInfo.getSdt(), 6, mOrderId, "200003");
                if (mADListener != null) {
                    mADListener.onNoAD(new AdError(200003, "get ad info error."));
                }
            }
        });
    }
}
