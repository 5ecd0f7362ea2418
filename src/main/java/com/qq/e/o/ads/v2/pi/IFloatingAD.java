/*
 * Handle the factory returns for a floating delegate; it has no load step.
 */
package com.qq.e.o.ads.v2.pi;

public interface IFloatingAD {

    void show();

    void destroy();
}
