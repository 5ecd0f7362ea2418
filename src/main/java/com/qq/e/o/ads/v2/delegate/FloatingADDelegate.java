/*
 * Loads one floating image ad from the ad server and shows it in a floating view over the
 * activity. The constructor calls show(), which checks the AdInfo and the ad type, reports the
 * request and sends an AdRequest. Its response is checked before showAd builds the view, caches
 * the image and decodes it as a GIF, and reports the impression. Clicks go through viewListener,
 * which reports the click and opens the ClickReport that showAd built; destroy clears that state
 * and removes the view. Every rejected step ends in handleAdReqError, and listener callbacks are
 * posted to the main thread.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.qq.e.o.ads.v2.ads.floating.FloatingADListener;
import com.qq.e.o.ads.v2.base.BaseFloatingADDelegate;
import com.qq.e.o.ads.v2.pi.IFloatingAD;
import com.qq.e.o.ads.v2.widget.floatingview.EnFloatingView;
import com.qq.e.o.ads.v2.widget.floatingview.FloatingView;
import com.qq.e.o.ads.v2.widget.floatingview.FloatingViewManager;
import com.qq.e.o.ad.AdReporter;
import com.qq.e.o.ad.api.AdRequest;
import com.qq.e.o.ad.api.AdResponse;
import com.qq.e.o.ad.model.AdData;
import com.qq.e.o.ad.model.AdInfo;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.click.ClickReport;
import com.qq.e.o.sdk.info.request.ReqAppInfo;
import com.qq.e.o.simpl.impl.utils.TInfoUtil;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.RunUtil;
import com.qq.e.o.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FloatingADDelegate extends BaseFloatingADDelegate implements IFloatingAD {
    private int adType;
    private AdInfo adInfo;
    private AdData adData;
    private ClickReport clickInfo;
    /**
     * Field initializers run after the superclass constructor returns, so this sees mActivity as
     * the superclass left it, before show() is called at the end of this class's constructor.
     */
    private AQuery query = new AQuery(mActivity);
    private FloatingView.FloatingViewListener viewListener = new FloatingView.FloatingViewListener() {
        @Override
        public void onClick(FloatingView view) {
            // Reports the click and the ad's click tracking list, then tells the listener on the
            // main thread, then opens the destination; once destroy has cleared clickInfo, a click
            // goes to the failure path instead.
            adClick(mActivity.getApplicationContext(), 1, 6, mOrderId);
            if (adData != null) {
                AdReporter.reportList(adData.getClit());
            }
            RunUtil.get().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (mADListener != null) {
                        mADListener.onADClicked();
                    }
                }
            });
            if (clickInfo == null) {
                handleAdReqError();
            } else {
                try {
                    Utils.openDestUrlWebView(mActivity, JsonUtil.toJSON(clickInfo));
                } catch (Exception e) {
                    ILog.p(e);
                }
            }
        }

        @Override
        public void onRemove(FloatingView view) {

        }
    };

    /**
     * Loading starts as soon as the delegate is built, because the constructor ends by calling
     * show().
     */
    public FloatingADDelegate(Activity activity, int adType, String orderId, AdInfo adInfo,
                              FloatingADListener adListener) {
        super(activity, adInfo, orderId, adListener);
        this.adType = adType;
        this.adInfo = adInfo;
        show();
    }

    @Override
    public void show() {
        handleAdInfo();
    }

    private void handleAdInfo() {
        // Only an AdInfo whose getSdt() is 1 is handled here; any other value goes to the failure
        // path.
        if (adInfo.getSdt() != 1) {
            handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo HX Float AdInfo : " + adInfo.toString());
        if (adInfo != null) {
            checkAndRequest();
        } else {
            handleAdReqError();
        }
    }

    private void checkAndRequest() {
        // Only ad type 6 is accepted, and both the app id and the position id must be non-empty
        // before the request is reported under (1, 6) and sent.
        if (adType != 6) {
            handleAdReqError();
            return;
        }
        String ai = adInfo.getAi();
        String adpi = adInfo.getAdpi();
        if (TextUtils.isEmpty(ai) || TextUtils.isEmpty(adpi)) {
            handleAdReqError();
            return;
        }
        adReq(mActivity.getApplicationContext(), 1, 6, mOrderId);
        sendTInfoRequest(ai, adpi);
    }

    private void sendTInfoRequest(final String ai, final String aid) {
        AdRequest adRequest = new AdRequest();
        // The request carries the device and app info from TInfoUtil with its app id replaced by
        // ai, and the position id as aid.
        ReqAppInfo ti = TInfoUtil.getTInfo(mActivity);
        ti.setAppid(ai);
        adRequest.setTi(ti);
        adRequest.setAid(aid);
        AdReporter.sendAdZTReq(adRequest, AdResponse.class, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int code, String result) {
                AdResponse adResponse = JsonUtil.parseObject(result, AdResponse.class);
                if (adResponse == null || adResponse.getCode() != 0) {
                    handleAdReqError();
                } else {
                    List<AdData> ads = adResponse.getAds();
                    if (ads == null || ads.isEmpty()) {
                        handleAdReqError();
                    } else {
                        AdData adData = ads.get(0);
                        // Only the first ad is used, and it needs at least one image URL, a
                        // non-empty click URL and actype 1. Failing any of these ends in the
                        // failure path, as does a non-zero response code or an empty ad list.
                        if (adData == null || adData.getAurl() == null || adData.getAurl().isEmpty() || TextUtils.isEmpty(adData.getCurl()) || adData.getActype() != 1) {
                            handleAdReqError();
                        } else {
                            showAd(adData);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                ILog.e("resp error. code:" + code);
                ILog.p(throwable);
                handleAdReqError();
            }
        });
    }

    private void showAd(AdData adData) {
        final String imgUrl = adData.getAurl().get(0);
        if (TextUtils.isEmpty(imgUrl)) {
            handleAdReqError();
            return;
        }
        // Kept for the click listener: adData supplies the click tracking list, and clickInfo,
        // holding the click URL and cut, is serialized to JSON to open the destination page.
        this.adData = adData;
        clickInfo = new ClickReport();
        clickInfo.setCurl(adData.getCurl());
        clickInfo.setCut(adData.getCut());

        FloatingViewManager.getInstance().attach(mActivity);
        final EnFloatingView view = FloatingViewManager.getInstance().add().getView();
        view.setFloatingViewListener(viewListener);
        if (mActivity != null) {
            File cacheDir = mActivity.getApplicationContext().getCacheDir();
            String fileName;
            try {
                // The cached image is named by the encoded URL, so the same URL reuses its file in
                // the cache directory and only a missing file is downloaded; either way the file
                // is decoded as a GIF into the floating view's image.
                fileName = Utils.encode(imgUrl);
                File file = new File(cacheDir, fileName);
                if (file.exists()) {
                    loadGif(view.getImageView(), file);
                } else {
                    query.download(imgUrl, file, new AjaxCallback<File>() {
                        @Override
                        public void callback(String url, File file, AjaxStatus status) {
                            try {
                                loadGif(view.getImageView(), file);
                            } catch (IOException e) {
                                ILog.p(e);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                ILog.p(e);
            }
        }

        // Presence and the impression are reported right after the view is added, without waiting
        // for a download to finish or for the GIF to decode.
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (mADListener != null) {
                    mADListener.onADPresent();
                }
            }
        });
        adShow(mActivity.getApplicationContext(), 1, 6, mOrderId);
        AdReporter.reportList(adData.getDspt());
    }

    /**
     * Throws IOException if the file can't be decoded as a GIF; both callers catch and log it.
     */
    private void loadGif(GifImageView gifImageView, File file) throws IOException {
        GifDrawable drawable = new GifDrawable(file);
        gifImageView.setImageDrawable(drawable);
    }

    @Override
    public void destroy() {
        // The listener is detached and the click state cleared before removal, so the view no
        // longer routes clicks here, and a click that still arrives finds clickInfo null.
        EnFloatingView view = FloatingViewManager.getInstance().getView();
        if (view != null) {
            view.setFloatingViewListener(null);
        }
        clickInfo = null;
        adData = null;
        FloatingViewManager.getInstance().remove();
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (mADListener != null) {
                    mADListener.onADClose();
                }
            }
        });
    }
}
