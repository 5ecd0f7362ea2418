/*
 * Handle the factory returns for a native delegate.
 */
package com.qq.e.o.ads.v2.pi;

public interface INativeAD {

    void loadAD();

    void showAD();

    void destroy();
}
