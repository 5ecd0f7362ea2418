/*
 * Loads a banner through the SDK's UnifiedBannerView and shows it in a container the caller
 * supplies, passing SDK callbacks on to a BannerADListener. Request, exposure, click and error
 * events are reported under (0, 1). The constructor checks the AdInfo and starts the load, and
 * showAD places the banner view that the load created into the container. Closing the ad and
 * destroy both remove the banner view and destroy it.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.base.BaseBannerADDelegate;
import com.qq.e.o.ads.v2.pi.IBannerAD;
import com.qq.e.o.ad.model.AdInfo;
import com.qq.e.o.utils.ILog;

public class GDTBannerADDelegate extends BaseBannerADDelegate implements UnifiedBannerADListener, IBannerAD {

    private String orderId;
    private UnifiedBannerView bannerView;

    public GDTBannerADDelegate(AdInfo adInfo, int adType, int adIndex, String orderId, Activity activity, ViewGroup adContainer, BannerADListener adListener) {
        super(adInfo, adIndex, activity, adContainer, adListener);
        handleAdInfo(adInfo, adType, orderId);
    }

    private void handleAdInfo(AdInfo adInfo, int adType, String orderId) {
        // Only getSdt() of 0 and ad type 1 are handled; other values, or an empty app or position
        // id, go to the failure path.
        if (adInfo.getSdt() != 0) {
            handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo GDT banner AdInfo : " + adInfo.toString());
        loadBannerAd(adInfo, adType, orderId);
    }

    private void loadBannerAd(AdInfo adInfo, int adType, String orderId) {
        if (adType != 1) {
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

        adReq(mActivity.getApplicationContext(), 0, 1, this.orderId);
        // A banner from an earlier load is hidden, taken out of the container and destroyed before
        // its replacement is created.
        if (bannerView != null && mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
            mAdContainer.removeView(bannerView);
            bannerView.destroy();
        }
        bannerView = new UnifiedBannerView(mActivity, ai, adpi, this);

        /* 发起广告请求 */
        bannerView.loadAD();
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        Point point = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(point);
        // The banner takes the full screen width with a 6.4:1 aspect ratio; for a 1080-pixel-wide
        // display the height is round(1080 / 6.4) = round(168.75) = 169 pixels.
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
    }

    @Override
    public void onNoAD(com.qq.e.comm.util.AdError adError) {
        // The SDK error code is reported as a string and passed on with its message; the banner is
        // destroyed only when a listener is set.
        adError(mActivity.getApplicationContext(), 0, 1, orderId, "" + adError.getErrorCode());
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new com.qq.e.o.ads.v2.error.AdError(adError.getErrorCode(), adError.getErrorMsg()));
            destroy();
        }
    }

    @Override
    public void onADExposure() {
        adShow(mActivity.getApplicationContext(), 0, 1, orderId);
    }

    @Override
    public void onADReceive() {
        if (mADListener != null) {
            // A received banner counts as both success and presence for the listener; the
            // impression itself is reported later, in onADExposure.
            mADListener.onSuccess(mAdIndex);
            mADListener.onADPresent();
        }
    }

    @Override
    public void onADClicked() {
        if (mADListener != null) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), 0, 1, orderId);
    }

    @Override
    public void onADClosed() {
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (mADListener != null) {
            mADListener.onADClose();
        }
    }

    @Override
    public void onADOpenOverlay() {

    }

    /**
     * 广告点击以后即将离开应用（要打开别的应用）
     */
    @Override
    public void onADLeftApplication() {

    }

    /**
     * 广告点击以后，弹出的全屏广告落地页关闭
     */
    @Override
    public void onADCloseOverlay() {

    }

    /**
     * Does nothing, because loading already starts in the constructor.
     */
    @Override
    public void loadAD() {

    }

    @Override
    public void showAD() {
        // Uses the bannerView created by loadBannerAd; the container is cleared first so only this
        // banner shows, sized by createLayoutParams.
        mAdContainer.setVisibility(View.VISIBLE);
        mAdContainer.removeAllViews();
        mAdContainer.addView(bannerView, createLayoutParams());
    }

    @Override
    public void destroy() {
        if (mAdContainer != null) {
            mAdContainer.removeView(bannerView);
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }
}
