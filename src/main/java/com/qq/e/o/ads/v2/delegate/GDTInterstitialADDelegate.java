/*
 * Loads an interstitial through the SDK's UnifiedInterstitialAD and passes its callbacks on to an
 * InterstitialADListener. Request, exposure, click and error events are reported under (0, 2). The
 * constructor checks the AdInfo and starts loading, and showAD, closeAD and destroy act on the
 * instance that the load created. When there is no instance, each of those three reports error
 * 200006 to the listener instead.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.base.BaseInterstitialADDelegate;
import com.qq.e.o.ads.v2.pi.IInterstitialAD;
import com.qq.e.o.ad.model.AdInfo;
import com.qq.e.o.utils.ILog;

public class GDTInterstitialADDelegate extends BaseInterstitialADDelegate implements UnifiedInterstitialADListener, IInterstitialAD {

    private UnifiedInterstitialAD interstitialAD;
    /**
     * Ids the current instance was built with, compared in getInterstitialAD to decide whether
     * that instance can be reused.
     */
    private String appId, posId = "";
    private String orderId;

    public GDTInterstitialADDelegate(AdInfo adInfo, int adType, int adIndex, String orderId, Activity activity, InterstitialADListener adListener) {
        super(adInfo, adIndex, activity, adListener);
        handleAdInfo(adInfo, adType, orderId);
    }

    private void handleAdInfo(AdInfo adInfo, int adType, String orderId) {
        // Only getSdt() of 0 and ad type 2 proceed, and the app and position ids must be
        // non-empty.
        if (adInfo.getSdt() != 0) {
            handleAdReqError();
            return;
        }

        ILog.i("handleAdInfo GDT interstitial AdInfo : " + adInfo.toString());
        loadInterstitialAd(adInfo, adType, orderId);
    }

    private void loadInterstitialAd(AdInfo adInfo, int adType, String orderId) {
        if (adType != 2) {
            handleAdReqError();
            return;
        }
        this.orderId = orderId;
        String ai = adInfo.getAi();
        String adpi = adInfo.getAdpi();
        if (TextUtils.isEmpty(ai) || TextUtils.isEmpty(adpi)) {
            handleAdReqError();
            return;
        }

        adReq(mActivity.getApplicationContext(), 0, 2, this.orderId);
        getInterstitialAD(ai, adpi).loadAD();
    }

    private UnifiedInterstitialAD getInterstitialAD(String ai, String adpi) {
        // The existing instance is reused when it was built for the same app and position ids.
        // Otherwise the ids are replaced and any old instance is closed and destroyed before a new
        // one is made, so a load with a different position id never reuses the previous ad object.
        if (interstitialAD != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId) && appId.equals(ai) && posId.equals(adpi)) {
            return interstitialAD;
        }
        appId = ai;
        posId = adpi;

        if (interstitialAD != null) {
            interstitialAD.close();
            interstitialAD.destroy();
            interstitialAD = null;
        }
        interstitialAD = new UnifiedInterstitialAD(mActivity, appId, posId, this);
        return interstitialAD;
    }

    @Override
    public void onADReceive() {
        if (mADListener != null) {
            // Success for this ad index is reported before the receive callback.
            mADListener.onSuccess(mAdIndex);
            mADListener.onADReceive();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        adError(mActivity.getApplicationContext(), 0, 2, orderId, "" + adError.getErrorCode());

        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new com.qq.e.o.ads.v2.error.AdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public void onADOpened() {
        
    }

    @Override
    public void onADExposure() {
        // The listener hears of the exposure before the impression is reported under (0, 2).
        if (mADListener != null) {
            mADListener.onADExposure();
        }
        adShow(mActivity.getApplicationContext(), 0, 2, orderId);
    }

    @Override
    public void onADClicked() {
        if (mADListener != null) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), 0, 2, orderId);
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        if (mADListener != null) {
            mADListener.onADClosed();
        }
    }

    @Override
    public void showAD() {
        if (interstitialAD != null) {
            interstitialAD.show();
        } else {
            if (mADListener != null) {
                mADListener.onFailed(mAdIndex, new com.qq.e.o.ads.v2.error.AdError(200006, "iad null."));
            }
        }
    }

    @Override
    public void closeAD() {
        if (interstitialAD != null) {
            interstitialAD.close();
        } else {
            if (mADListener != null) {
                mADListener.onFailed(mAdIndex, new com.qq.e.o.ads.v2.error.AdError(200006, "iad null."));
            }
        }
    }

    @Override
    public void destroy() {
        // A second destroy finds no instance, so it reports 200006 to the listener rather than
        // doing nothing.
        if (interstitialAD != null) {
            interstitialAD.destroy();
            interstitialAD = null;
        } else {
            if (mADListener != null) {
                mADListener.onFailed(mAdIndex, new com.qq.e.o.ads.v2.error.AdError(200006, "iad null."));
            }
        }
    }

}
