/*
 * Handle the factory returns for an interstitial delegate, which can also close.
 */
package com.qq.e.o.ads.v2.pi;

public interface IInterstitialAD {

    void showAD();

    void closeAD();

    void destroy();
}
