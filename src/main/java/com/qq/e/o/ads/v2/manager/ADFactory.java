/*
 * Each static method constructs one concrete delegate and returns it through its interface type,
 * so hosts hold only IFloatingAD, IBannerAD and the like. Arguments pass through unchanged, but
 * parameter order differs between methods, so mixing them up at a call site is easy. Construction
 * is not inert: a delegate may check its AdInfo and start loading before the factory returns.
 */
package com.qq.e.o.ads.v2.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.ads.floating.FloatingADListener;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.ads.video.InterstitialVideoADListener;
import com.qq.e.o.ads.v2.delegate.FloatingADDelegate;
import com.qq.e.o.ads.v2.delegate.GDTBannerADDelegate;
import com.qq.e.o.ads.v2.delegate.GDTInterstitialADDelegate;
import com.qq.e.o.ads.v2.delegate.GDTInterstitialVideoADDelegate;
import com.qq.e.o.ads.v2.delegate.GDTNativeADDelegate;
import com.qq.e.o.ads.v2.pi.IBannerAD;
import com.qq.e.o.ads.v2.pi.IFloatingAD;
import com.qq.e.o.ads.v2.pi.IInterstitialAD;
import com.qq.e.o.ads.v2.pi.IInterstitialVideoAD;
import com.qq.e.o.ads.v2.pi.INativeAD;
import com.qq.e.o.ad.model.AdInfo;

/**
 * Builds the delegate for an ad; each delegate checks the source and type itself.
 */
public class ADFactory {

    /**
     * Floating takes the activity first and an order id but no index, matching onNoAD, which
     * reports no index either.
     */
    public static IFloatingAD getFloatingADDelegate(Activity activity, int adType, String orderId, AdInfo adInfo, FloatingADListener listener) {
        return new FloatingADDelegate(activity, adType, orderId, adInfo, listener);
    }

    /**
     * By the time this returns, the delegate has checked adInfo and, when it passes, logged a req
     * event and begun loading; the caller keeps it to call showAD after onVideoCached.
     */
    public static IInterstitialVideoAD getInterstitialVideoADDelegate(AdInfo adInfo, int adType, int adIndex, String orderId, Activity activity, InterstitialVideoADListener listener) {
        return new GDTInterstitialVideoADDelegate(adInfo, adType, adIndex, orderId, activity, listener);
    }

    public static IBannerAD getBannerADDelegate(AdInfo adInfo, int adType, int adIndex, String orderId, Activity activity, ViewGroup adContainer, BannerADListener listener) {
        return new GDTBannerADDelegate(adInfo, adType, adIndex, orderId, activity, adContainer, listener);
    }

    public static IInterstitialAD getInterstitialADDelegate(AdInfo adInfo, int adType, int adIndex, String orderId, Activity activity, InterstitialADListener listener) {
        return new GDTInterstitialADDelegate(adInfo, adType, adIndex, orderId, activity, listener);
    }

    public static INativeAD getNativeADDelegate(AdInfo adInfo, int adType, int adIndex, String orderId, Activity activity, ViewGroup adContainer, NativeADListener listener) {
        return new GDTNativeADDelegate(adInfo, adType, adIndex, orderId, activity, adContainer, listener);
    }
}
