/*
 * Loads and shows one interstitial video through the library's RewardVideoAD and relays its
 * callbacks to an InterstitialVideoADListener. The constructor checks the AdInfo and, if it
 * passes, logs a req event and starts loading; the library then calls back into this object, which
 * forwards each event to the host and logs show, click and error events. The host calls showAD
 * once the video is cached and destroy when done.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.o.ads.v2.ads.video.InterstitialVideoADListener;
import com.qq.e.o.ads.v2.base.BaseInterstitialVideoADDelegate;
import com.qq.e.o.ads.v2.pi.IInterstitialVideoAD;
import com.qq.e.o.ad.model.AdInfo;
import com.qq.e.o.utils.ILog;

public class GDTInterstitialVideoADDelegate extends BaseInterstitialVideoADDelegate implements RewardVideoADListener, IInterstitialVideoAD {

    private RewardVideoAD rewardVideoAD;

    public GDTInterstitialVideoADDelegate(AdInfo adInfo, int adType, int adIndex, String orderId, Activity activity, InterstitialVideoADListener adListener) {
        super(activity, adInfo, adIndex, orderId, adListener);
        // Without an activity the base has already taken the failure path, and nothing can load.
        if (activity != null) {
            handleAdInfo(adInfo, adType);
        }
    }

    private void handleAdInfo(AdInfo adInfo, int adType) {
        // This delegate only serves AdInfo whose sdt is 0, and only adType 7.
        if (adInfo.getSdt() != 0 || adType != 7) {
            handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo GDT interstitial video AdInfo : " + adInfo.toString());
        String ai = adInfo.getAi();
        String adpi = adInfo.getAdpi();
        // The RewardVideoAD constructor needs both ids; a null or empty one fails here before any
        // req event is sent.
        if (TextUtils.isEmpty(ai) || TextUtils.isEmpty(adpi)) {
            handleAdReqError();
            return;
        }
        // Logged before loadAD, so a load that later fails leaves both a req and an error event
        // under the same mOrderId.
        adReq(mActivity.getApplicationContext(), 0, 7, mOrderId);
        // This object is the library's listener; the field keeps the ad for showAD, hasShown,
        // getExpireTimestamp and destroy.
        rewardVideoAD = new RewardVideoAD(mActivity, ai, adpi, this);
        rewardVideoAD.loadAD();
    }

    @Override
    public void onADLoad() {
        if (mADListener != null) {
            mADListener.onADLoad();
        }
    }

    /**
     * onSuccess comes before onVideoCached. The video is not played until showAD.
     */
    @Override
    public void onVideoCached() {
        if (mADListener != null) {
            mADListener.onSuccess(mAdIndex);
            mADListener.onVideoCached();
        }
    }

    @Override
    public void onADShow() {
        if (mADListener != null) {
            mADListener.onADShow();
        }
        // Logged after the host hears onADShow, and logged even when no listener is set.
        adShow(mActivity.getApplicationContext(), 0, 7, mOrderId);
    }

    @Override
    public void onADExpose() {
        if (mADListener != null) {
            mADListener.onADExpose();
        }
    }

    @Override
    public void onReward() {
        if (mADListener != null) {
            mADListener.onReward();
        }
    }

    @Override
    public void onADClick() {
        if (mADListener != null) {
            mADListener.onADClick();
        }
        adClick(mActivity.getApplicationContext(), 0, 7, mOrderId);
    }

    @Override
    public void onVideoComplete() {
        if (mADListener != null) {
            mADListener.onVideoComplete();
        }
    }

    @Override
    public void onADClose() {
        if (mADListener != null) {
            mADListener.onADClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        // The library's code is logged as text and, together with its message, rewrapped in this
        // SDK's AdError for the host.
        adError(mActivity.getApplicationContext(), 0, 7, mOrderId, "" + adError.getErrorCode());
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new com.qq.e.o.ads.v2.error.AdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public void loadAD() {

    }

    @Override
    public void preloadAD() {

    }

    @Override
    public void showAD() {
        if (rewardVideoAD != null) {
            rewardVideoAD.showAD();
        }
    }

    @Override
    public void hasShown() {
        if (rewardVideoAD != null) {
            rewardVideoAD.hasShown();
        }
    }

    @Override
    public int getExpireTimestamp() {
        // Divides before the int cast, so values up to about 2,147,483,647,000 still fit; e.g.
        // 1,700,000,000,000 becomes 1,700,000,000. Returns 0 before loading or after destroy.
        return rewardVideoAD != null ? (int) (rewardVideoAD.getExpireTimestamp() / 1000) : 0;
    }

    @Override
    public void destroy() {
        if (rewardVideoAD != null) {
            rewardVideoAD.destroy();
            // With the field null, showAD, hasShown and destroy do nothing afterwards.
            rewardVideoAD = null;
        }
    }
}
