/*
 * Handle for a video delegate; the shown delegate already starts loading in its constructor.
 */
package com.qq.e.o.ads.v2.pi;

public interface IInterstitialVideoAD {

    void loadAD();

    void preloadAD();

    void showAD();

    void hasShown();

    int getExpireTimestamp();

    void destroy();
}
