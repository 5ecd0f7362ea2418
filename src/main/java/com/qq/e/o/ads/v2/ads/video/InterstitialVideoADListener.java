/*
 * Interstitial video callbacks to the host; the video delegate relays the library's events of
 * matching names, and onFailed carries its index.
 */
package com.qq.e.o.ads.v2.ads.video;

import com.qq.e.o.ads.v2.error.AdError;

public interface InterstitialVideoADListener {

    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onSuccess(int index);

    void onFailed(int index, AdError error);

    void onSkippedVideo();

    void onPreload();
}
