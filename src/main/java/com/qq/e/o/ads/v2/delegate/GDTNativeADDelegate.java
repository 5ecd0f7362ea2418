/*
 * Loads one template ad through the SDK's NativeExpressAD and shows its view in a container the
 * caller supplies, with an added close button, passing SDK callbacks on to a NativeADListener. The
 * constructor checks the AdInfo and starts the load. onADLoaded keeps the returned view, showAD
 * adds it and the close button to the container and renders it, and a successful render reports
 * presence and the impression. The close button tells the listener and calls destroy, which frees
 * the view and empties the container. Request, show, click and error events are reported under (0,
 * 4).
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.base.BaseNativeADDelegate;
import com.qq.e.o.ads.v2.pi.INativeAD;
import com.qq.e.o.ad.model.AdInfo;
import com.qq.e.o.utils.ILog;

import java.util.List;

public class GDTNativeADDelegate extends BaseNativeADDelegate implements NativeExpressAD.NativeExpressADListener, INativeAD {

    /**
     * Rebuilt on each showAD call; closeContainer wraps the button so it can be laid over the ad
     * view.
     */
    private TextView closeButton;
    private RelativeLayout closeContainer;
    //关闭按钮的点击监听器
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //关闭广告
            if (mADListener != null) {
                // The listener hears of the close before destroy empties the container and frees
                // the ad view.
                mADListener.onADClose();
            }
            destroy();
        }
    };
    private String orderId;
    private NativeExpressAD expressAD;
    private NativeExpressADView adView;

    public GDTNativeADDelegate(AdInfo adInfo, int adType, int adIndex, String orderId, Activity activity, ViewGroup adContainer, NativeADListener adListener) {
        super(adInfo, adIndex, activity, adContainer, adListener);
        this.mAdContainer = adContainer;
        handleAdInfo(adInfo, adType, orderId);
    }

    private void handleAdInfo(AdInfo adInfo, int adType, String orderId) {
        // Only getSdt() of 0 and ad type 4 proceed, and the app and position ids must be
        // non-empty.
        if (adInfo.getSdt() != 0) {
            handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo GDT native AdInfo : " + adInfo.toString());
        loadNativeAd(adInfo, adType, orderId);
    }

    private void loadNativeAd(AdInfo adInfo, int adType, String orderId) {
        if (adType != 4) {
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

        adReq(mActivity.getApplicationContext(), 0, 4, this.orderId);
        // The container is hidden and emptied so nothing from an earlier ad shows while the new
        // one loads; showAD makes it visible again.
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
            mAdContainer.removeAllViews();
        }
        /**
         * NativeExpressAD的初始化
         */
        expressAD = new NativeExpressAD(mActivity, createAdSize(), ai, adpi, this);
        // Asks for one ad; onADLoaded keeps the first view in the list it receives.
        expressAD.loadAD(1);
    }

    private ADSize createAdSize() {
        // Full container width, with the height left to the template's content.
        return new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void createCloseButton(Activity activity) {
        closeButton = new TextView(activity);
        closeButton.setText("关闭");
        // White text on a black background with alpha 0x80, about half transparent.
        closeButton.setTextColor(Color.parseColor("#ffffffff"));
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        closeButton.setGravity(Gravity.CENTER);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#80000000"));
        gd.setShape(GradientDrawable.RECTANGLE);
        closeButton.setBackgroundDrawable(gd);

        float closeButtonWidthDp = 45;
        int closeButtonLeftMarginDp = 14;
        int closeButtonTopMarginDp = 14;
        int closeButtonRightMarginDp = 14;
        int closeButtonBottomMarginDp = 14;
        // Sizes are converted from dp to pixels using the screen density; at density 3.0 the 45 dp
        // width becomes 135 px and each 14 dp margin becomes 42 px.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, closeButtonWidthDp,
                activity.getResources().getDisplayMetrics());
        int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, closeButtonLeftMarginDp,
                activity.getResources().getDisplayMetrics());
        int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, closeButtonTopMarginDp,
                activity.getResources().getDisplayMetrics());
        int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, closeButtonRightMarginDp,
                activity.getResources().getDisplayMetrics());
        int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, closeButtonBottomMarginDp,
                activity.getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int) width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        closeButton.setOnClickListener(closeClickListener);

        closeContainer = new RelativeLayout(activity);
        closeContainer.addView(closeButton, rlp);
        // Hidden until showAD makes it visible together with the ad.
        closeButton.setVisibility(View.GONE);
    }

    /**
     * 拉取广告失败
     *
     * @param adError
     */
    @Override
    public void onNoAD(com.qq.e.comm.util.AdError adError) {
        ILog.e("onNoAD code=" + adError.getErrorCode() + " msg=" + adError.getErrorMsg());
        // The SDK error code is reported as a string and forwarded with its message; nothing is
        // added to the container.
        adError(mActivity.getApplicationContext(), 0, 4, orderId, "" + adError.getErrorCode());
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new com.qq.e.o.ads.v2.error.AdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    /**
     * 广告加载成功回调
     *
     * @param list
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        ILog.e("onADLoaded size=" + list.size());
        // A view from an earlier load is destroyed before it is replaced, so only one loaded view
        // is held at a time.
        if (adView != null) {
            adView.destroy();
        }
        adView = list.get(0);
        if (mADListener != null) {
            mADListener.onSuccess(mAdIndex);
        }
    }

    /**
     * 模板广告渲染成功
     *
     * @param nativeExpressADView
     */
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        // Presence and the impression are reported only once the template has rendered, which
        // showAD starts by calling render().
        if (mADListener != null) {
            mADListener.onADPresent();
        }
        adShow(mActivity.getApplicationContext(), 0, 4, orderId);
    }

    /**
     * 模板广告渲染失败
     *
     * @param nativeExpressADView
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    /**
     * 广告点击
     *
     * @param nativeExpressADView
     */
    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if (mADListener != null) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), 0, 4, orderId);
    }

    /**
     * 广告曝光
     *
     * @param nativeExpressADView
     */
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    /**
     * 广告关闭
     *
     * @param nativeExpressADView
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    /**
     * 广告点击以后即将弹出全屏广告页
     *
     * @param nativeExpressADView
     */
    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    /**
     * 广告点击以后，弹出的全屏广告页关闭
     *
     * @param nativeExpressADView
     */
    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    /**
     * 广告点击以后即将离开应用
     *
     * @param nativeExpressADView
     */
    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Does nothing, because loading starts in the constructor.
     */
    @Override
    public void loadAD() {

    }

    @Override
    public void showAD() {
        /*
         * 获取到广告视图
         * 将广告视图展示出来
         */
        createCloseButton(mActivity);
        if (mAdContainer != null) {
            // The close container is added after the ad view, so it is drawn on top of it, with
            // the button at the top right.
            mAdContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mAdContainer.addView(closeContainer);
            mAdContainer.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            adView.render();
        }
    }

    @Override
    public void destroy() {
        // The NativeExpressAD reference is only dropped, not destroyed, and emptying the container
        // also removes the close button.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (expressAD != null) {
            expressAD = null;
        }
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
    }
}
