/*
 * Handle the factory returns for a banner delegate.
 */
package com.qq.e.o.ads.v2.pi;

public interface IBannerAD {

    void loadAD();

    void showAD();

    void destroy();
}
